/*
 * Holds one slider's ID and image name, and is Serializable so instances can go through Java
 * object serialization.
 */
package com.allenex.samorgold.model;

import java.io.Serializable;

public class Sliders implements Serializable {

    public Integer SliderID;
    public String ImageName;
}
