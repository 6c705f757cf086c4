// Stands in for the jeweller's AppWS JSON web service that the app talks to: the start-up calls under
// /AppWS.svc/secure/ (Constants.local) and every other call under /WS/ on the live host it hands out,
// both served here over HTTPS on localhost. State lives in AppWsData, seeded from seed.json.
// OTPs that the real service sends by SMS are printed on the console instead.
package appws;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

import appws.AppWsData.*;

public final class AppWsServer {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy hh:mma", Locale.ENGLISH);
    private static final DateTimeFormatter RIGHTS = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
    private static final DateTimeFormatter ASKED_DATE = DateTimeFormatter.ofPattern("d-M-yyyy", Locale.ENGLISH);

    /** An answer with HasError true. */
    private static final class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String message) { super(message); this.code = code; }
    }

    private final HttpsServer server;
    private final ExecutorService pool;
    private final AppWsData data;
    private final SecureRandom random = new SecureRandom();
    /** The live host ValidateExtremeToken hands out (null: this server) and whether it is HTTPS. */
    public volatile String liveHost;
    public volatile boolean useSecureWebservice = true;
    /** Tests: the name of a call answered without its result, as a broken service might (null: none). */
    public volatile String unreadable;
    /** Calls answered with this HTTP status and a body of {}, and calls answered with HasError and this ErrorCode. */
    public final Map<String, Integer> httpStatus = new ConcurrentHashMap<>(), errorCode = new ConcurrentHashMap<>();

    private AppWsServer(HttpsServer server, ExecutorService pool, AppWsData data) {
        this.server = server; this.pool = pool; this.data = data;
    }

    public static AppWsServer start(int port) {
        try {
            AppWsData data = new AppWsData(Path.of(System.getProperty("appws.seed", "stubs/appws/seed.json")));
            char[] password = "changeit".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("appws.keystore", "target/stub-keystore.p12"))) {
                keys.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "appws");
                t.setDaemon(true);
                return t;
            });
            https.setExecutor(pool);
            AppWsServer s = new AppWsServer(https, pool, data);
            https.createContext("/", s::handle);
            https.start();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("AppWs stand-in could not start: " + e, e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public String localUrl() { return "https://localhost:" + port() + "/AppWS.svc/secure/"; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The last OTP made for this mobile number, or null. */
    public String otp(String mobileNo) {
        synchronized (data) { return data.otps.get(mobileNo); }
    }

    public static void main(String[] args) throws InterruptedException {
        AppWsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("AppWs stand-in on port " + s.port() + ", Constants.local = " + s.localUrl());
        Thread.currentThread().join();
    }

    // ---- transport ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String[] parts = path.split("/");
            String name = parts.length > 0 ? parts[parts.length - 1] : "";
            String base = path.startsWith("/AppWS.svc/secure/") ? "secure" : path.startsWith("/WS/") ? "live" : null;
            if (base == null) {
                byte[] img;
                synchronized (data) { img = data.file(path); }
                if (img == null) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    ex.getResponseHeaders().set("Content-Type", "image/png");
                    ex.sendResponseHeaders(200, img.length);
                    ex.getResponseBody().write(img);
                }
                return;
            }
            if (httpStatus.containsKey(name)) {
                ex.sendResponseHeaders(httpStatus.get(name), 2);
                ex.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject result;
            try {
                if (errorCode.containsKey(name)) throw new ApiError(errorCode.get(name), name + " is not available");
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject req = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                String tkt = header(ex, "tkt"), dvd = header(ex, "dvd");
                synchronized (data) { result = call(base, name, req, tkt, dvd); }
                if (!result.has("Messages")) result.add("Messages", new JsonArray());
                result.addProperty("HasError", false);
                result.addProperty("ErrorCode", 0);
            } catch (ApiError e) {
                result = error(e.code, e.getMessage());
            } catch (RuntimeException e) {
                result = error(0, "Invalid request: " + e.getMessage());
            }
            JsonObject answer = new JsonObject();
            if (!name.equals(unreadable)) answer.add(name + "Result", result);
            byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v.trim();
    }

    private static JsonObject error(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("HasError", true);
        r.addProperty("ErrorCode", code);
        r.add("Messages", messages(message));
        return r;
    }

    private static JsonArray messages(String message) {
        JsonArray a = new JsonArray();
        a.add(message);
        return a;
    }

    private static JsonObject ok(String message) {
        JsonObject r = new JsonObject();
        r.add("Messages", messages(message));
        return r;
    }

    // Request values arrive as numbers from some callers and as strings from others.
    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static double num(JsonObject o, String key, double def) {
        String s = str(o, key);
        return s.isEmpty() ? def : Double.parseDouble(s);
    }

    private static boolean bool(JsonObject o, String key) { return Boolean.parseBoolean(str(o, key)); }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static Set<Integer> ids(String commaList) {
        Set<Integer> s = new HashSet<>();
        for (String p : commaList.split(",")) if (!p.isBlank()) s.add(Integer.parseInt(p.trim()));
        return s;
    }

    private static String catalog(JsonObject req) {
        String c = str(req, "CatalogType");
        if (!c.equals("TAG") && !c.equals("DESIGN")) throw new ApiError(0, "Unknown catalogue type \"" + c + "\"");
        return c;
    }

    // ---- calls ----

    private JsonObject call(String base, String name, JsonObject req, String tkt, String dvd) {
        if (base.equals("secure")) {
            switch (name) {
                case "RegisterExtremeDevice": return registerExtremeDevice(req);
                case "ValidateExtremeToken": return validateExtremeToken(tkt, dvd);
                default: throw new ApiError(404, "Unknown service method " + name);
            }
        }
        switch (name) {
            case "RegisterDevice": return registerDevice(req);
            case "ValidateClientToken": return validateClientToken(tkt);
        }
        Integer session = data.clientTokens.get(tkt);
        if (session == null) throw new ApiError(401, "Your session has expired. Please sign in again.");
        switch (name) {
            case "SendOTPForClientLogin": return sendOtp(req);
            case "ValidateClientLoginOTP": return validateOtp(req, tkt);
            case "ClientLogout": data.clientTokens.put(tkt, 0); return ok("Signed out");
            case "GetSlider": return slider(req);
            case "GetTagCatalogueCategory": return categories(req);
            case "GetTagCatalogue": return catalogue(req, session);
        }
        if (session == 0) throw new ApiError(401, "Please sign in to continue.");
        Account acc = data.account(session);
        switch (name) {
            case "GetClientMenuRights": return menuRights(acc);
            case "GetTagCatalogueFilters": return filters(req);
            case "GetTagCatalogueOffline": return offline(acc);
            case "GetCartCount": { JsonObject r = new JsonObject(); r.addProperty("CartCount", data.cart(acc.AccountID, catalog(req)).size()); return r; }
            case "AddToUserCart": return addToCart(req, acc);
            case "DeleteFromUserCart": return deleteFromCart(req, acc);
            case "AddToWishList": return toggleWish(req, acc);
            case "GetUserCart": return tagList(data.cart(acc.AccountID, catalog(req)), catalog(req), acc);
            case "GetWishList": return tagList(data.wishlist(acc.AccountID, catalog(req)).keySet(), catalog(req), acc);
            case "MoveCartToWishList": return cartToWish(req, acc);
            case "MoveWishListToCart": return wishToCart(req, acc);
            case "GenerateOrderClient": return generateOrder(req, acc);
            case "GetAllItems": return allItems(req);
            case "GenerateSampleOrder": return sampleOrder(req, acc);
            case "GetOrderHistoryClient": return orderHistory(req, acc);
            case "GetOrderDetail": return orderDetail(req, acc);
            case "GetAppChatForClient": return chats(req, acc);
            case "DeleteAppChat": return deleteChats(req, acc);
            case "AddAppChat": return addChat(req, acc);
            case "GetChatMsg": return chatMessages(req, acc);
            case "AddAppChatMessage": return addMessage(req, acc);
            case "DeleteAppChatMsg": return deleteMessages(req, acc);
            case "GetFileForAppChat": return chatFile(req, acc);
            default: throw new ApiError(404, "Unknown service method " + name);
        }
    }

    private static String newToken() { return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT); }

    private JsonObject registerExtremeDevice(JsonObject req) {
        String device = str(req, "DeviceNo");
        if (device.isEmpty()) throw new ApiError(0, "DeviceNo is required");
        String token = newToken();
        data.extremeTokens.put(token, device);
        JsonObject r = ok("Device registered");
        r.addProperty("Token", token);
        return r;
    }

    private JsonObject validateExtremeToken(String tkt, String dvd) {
        if (dvd.isEmpty() || !data.extremeTokens.containsKey(tkt)) throw new ApiError(410, "Device is not registered");
        JsonObject r = ok("Token is valid");
        r.addProperty("IP", liveHost != null ? liveHost : "localhost:" + port());
        r.addProperty("UseSecureWebservice", useSecureWebservice);
        return r;
    }

    private JsonObject registerDevice(JsonObject req) {
        if (!data.extremeTokens.containsKey(str(req, "ExtremeTokenNo"))) throw new ApiError(410, "Device is not registered");
        String token = newToken();
        data.clientTokens.put(token, 0);
        JsonObject r = ok("Device registered");
        r.addProperty("TokenNo", token);
        return r;
    }

    private JsonObject client(Account a) {
        JsonObject c = new JsonObject();
        c.addProperty("RegionName", a.RegionName);
        c.addProperty("AccountName", a.AccountName);
        c.addProperty("AccountID", a.AccountID);
        c.addProperty("CompanyID", a.CompanyID);
        return c;
    }

    private JsonObject validateClientToken(String tkt) {
        Integer account = data.clientTokens.get(tkt);
        if (account == null) throw new ApiError(410, "Client token is not registered");
        JsonObject r = ok("Token is valid");
        r.addProperty("TokenNo", tkt);
        r.addProperty("IsLoggedIn", account != 0);
        if (account != 0) r.add("Client", client(data.account(account)));
        return r;
    }

    private JsonObject sendOtp(JsonObject req) {
        String mobile = str(req, "MobileNo");
        Account a = data.accountByMobile(mobile);
        if (a == null) throw new ApiError(0, "Mobile number " + mobile + " is not registered");
        String otp = String.format("%06d", random.nextInt(1_000_000));
        data.otps.put(mobile, otp);
        data.pendingOtps.put(mobile, otp);
        System.out.println("[appws] SMS to " + mobile + ": your OTP is " + otp);
        JsonObject r = ok("OTP sent to " + mobile);
        r.addProperty("AccountID", a.AccountID);
        r.addProperty("CompanyID", a.CompanyID);
        return r;
    }

    private JsonObject validateOtp(JsonObject req, String tkt) {
        Account a = data.account((int) num(req, "AccountID", 0));
        if (a == null || a.CompanyID != (int) num(req, "CompanyID", 0)) throw new ApiError(0, "Please request an OTP first");
        String code = str(req, "VerificationCode");
        if (code.isEmpty() || !code.equals(data.pendingOtps.get(a.MobileNo))) throw new ApiError(0, "Invalid OTP");
        data.pendingOtps.remove(a.MobileNo);
        data.clientTokens.put(tkt, a.AccountID);
        JsonObject r = ok("Signed in");
        r.add("Client", client(a));
        return r;
    }

    private JsonObject slider(JsonObject req) {
        String type = str(req, "SliderType");
        JsonArray list = new JsonArray();
        data.seed.banners.stream().filter(b -> b.SliderType.equals(type)).sorted(Comparator.comparingInt(b -> b.SrNo)).forEach(b -> {
            JsonObject o = new JsonObject();
            o.addProperty("ImageName", b.ImageName);
            o.addProperty("SrNo", b.SrNo);
            list.add(o);
        });
        JsonObject r = new JsonObject();
        r.add("lstSlider", list);
        return r;
    }

    private JsonObject menuRights(Account a) {
        JsonObject r = new JsonObject();
        r.addProperty("TagCatalogueLevel1", a.TagCatalogueLevel1);
        r.addProperty("TagCatalogueLevel2", a.TagCatalogueLevel2);
        if (a.rights == null) {
            r.add("rights", null);
        } else {
            JsonObject rights = new JsonObject();
            rights.addProperty("RightsToDate", a.rights.to.format(RIGHTS));
            r.add("rights", rights);
        }
        return r;
    }

    // ---- catalogue ----

    /** The filters object of a catalogue request. */
    private final class Selection {
        final Set<Integer> groups, products, items, subItems;
        final String search;
        final int stock;
        final double min, max;

        Selection(JsonObject f) {
            groups = ids(str(f, "CommaSeperate_ItemGroupID"));
            products = ids(str(f, "CommaSeperate_ProductID"));
            items = ids(str(f, "CommaSeperate_ItemID"));
            subItems = ids(str(f, "CommaSeperate_SubItemID"));
            search = str(f, "SearchText").toLowerCase(Locale.ROOT);
            stock = (int) num(f, "StockStatus", 1);
            min = num(f, "MinNetWt", 0);
            max = num(f, "MaxNetWt", 0);
        }

        /** Whether the tag passes every filter but the one named by skip (for facet counts). */
        boolean test(Tag t, String skip) {
            Item it = data.item(t.ItemID);
            if (!skip.equals("group") && !groups.isEmpty() && !groups.contains(it.ItemGroupID)) return false;
            if (!skip.equals("product") && !products.isEmpty() && !products.contains(it.ProductID)) return false;
            if (!skip.equals("item") && !items.isEmpty() && !items.contains(t.ItemID)) return false;
            if (!skip.equals("subItem") && !subItems.isEmpty() && !subItems.contains(t.SubItemID)) return false;
            if (stock == 2 ? t.InStock : stock != 3 && !t.InStock) return false;
            if (!skip.equals("weight") && (min > 0 && t.NetWt < min || max > 0 && t.NetWt >= max + 1)) return false;
            return search.isEmpty() || t.TagNo.toLowerCase(Locale.ROOT).contains(search)
                    || t.Barcode.toLowerCase(Locale.ROOT).contains(search) || it.ItemName.toLowerCase(Locale.ROOT).contains(search);
        }
    }

    private List<Tag> select(String catalog, Selection s, String skip) {
        return data.seed.tags.stream().filter(t -> t.Catalog.equals(catalog) && s.test(t, skip)).collect(Collectors.toList());
    }

    private JsonObject categories(JsonObject req) {
        String catalog = catalog(req), type = str(req, "CategoryType");
        List<Tag> tags = select(catalog, new Selection(obj(req, "filters")), "");
        JsonArray list = new JsonArray();
        if (type.equals("Item")) {
            for (Item i : data.seed.items) addCategory(list, i.ItemName, i.ItemID, i.ImageName, tags.stream().filter(t -> t.ItemID == i.ItemID).count());
        } else if (type.equals("Product") || type.isEmpty()) {
            for (Product p : data.seed.products)
                addCategory(list, p.ProductName, p.ProductID, p.ImageName, tags.stream().filter(t -> data.item(t.ItemID).ProductID == p.ProductID).count());
        } else {
            throw new ApiError(0, "Unknown category type \"" + type + "\"");
        }
        JsonObject r = new JsonObject();
        r.add("Categories", list);
        return r;
    }

    private static void addCategory(JsonArray list, String name, int id, String image, long count) {
        if (count == 0) return;
        JsonObject o = new JsonObject();
        o.addProperty("Name", name);
        o.addProperty("ID", id);
        o.addProperty("NoOfItems", count);
        o.addProperty("ImageName", image);
        list.add(o);
    }

    private JsonObject tagJson(Tag t, int row, String catalog, int account) {
        Item it = data.item(t.ItemID);
        Integer wish = account == 0 ? null : data.wishlist(account, catalog).get(t.Barcode);
        JsonObject o = new JsonObject();
        o.addProperty("RowNumber", row);
        o.addProperty("TagNo", t.TagNo);
        o.addProperty("Barcode", t.Barcode);
        o.addProperty("NetWt", t.NetWt);
        o.addProperty("GrossWt", t.GrossWt);
        o.addProperty("ItemName", it.ItemName);
        o.addProperty("GroupName", data.group(it.ItemGroupID).GroupName);
        for (String k : new String[]{"ImageName", "SmallImage", "MediumImage", "LargeImage", "ExtraLargeImage"})
            o.addProperty(k, t.ImageName);
        o.addProperty("IsInStock", t.InStock);
        o.addProperty("IsInCart", account != 0 && data.cart(account, catalog).contains(t.Barcode));
        o.addProperty("IsInWishList", wish != null);
        o.addProperty("AppWishListID", wish == null ? 0 : wish);
        return o;
    }

    private JsonObject catalogue(JsonObject req, int account) {
        String catalog = catalog(req);
        JsonObject f = obj(req, "filters");
        List<Tag> tags = select(catalog, new Selection(f), "");
        Comparator<Tag> byTag = Comparator.comparing(t -> t.TagNo);
        switch (str(f, "SortBy")) {
            case "Weight": tags.sort(Comparator.<Tag>comparingDouble(t -> t.NetWt).thenComparing(byTag)); break;
            case "Weight-desc": tags.sort(Comparator.<Tag>comparingDouble(t -> -t.NetWt).thenComparing(byTag)); break;
            case "Tag": tags.sort(byTag); break;
            case "Tag-desc": tags.sort(byTag.reversed()); break;
            case "new": tags.sort(Comparator.<Tag, String>comparing(t -> t.AddDate).reversed().thenComparing(byTag)); break;
            default: break;
        }
        int page = Math.max(1, (int) num(req, "PageNo", 1)), size = (int) num(req, "PageSize", 30);
        if (size <= 0) size = 30;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(tags.size(), page * size); i++)
            list.add(tagJson(tags.get(i), i + 1, catalog, account));
        JsonObject r = new JsonObject();
        r.addProperty("TotalItems", tags.size());
        r.add("Tags", list);
        return r;
    }

    private JsonObject filters(JsonObject req) {
        String catalog = catalog(req);
        Selection s = new Selection(obj(req, "filters"));
        JsonObject f = new JsonObject();
        List<Tag> weighed = select(catalog, s, "weight");
        JsonObject weight = new JsonObject();
        weight.addProperty("MinNetWt", weighed.stream().mapToDouble(t -> t.NetWt).min().orElse(0));
        weight.addProperty("MaxNetWt", weighed.stream().mapToDouble(t -> t.NetWt).max().orElse(0));
        f.add("Weight", weight);
        List<Tag> byGroup = select(catalog, s, "group"), byProduct = select(catalog, s, "product"),
                byItem = select(catalog, s, "item"), bySub = select(catalog, s, "subItem");
        JsonArray groups = new JsonArray(), products = new JsonArray(), items = new JsonArray(), subs = new JsonArray();
        for (Group g : data.seed.itemGroups) {
            JsonObject o = facet(byGroup, t -> data.item(t.ItemID).ItemGroupID, g.ItemGroupID, s.groups, groups);
            if (o != null) { o.addProperty("ItemGroupID", g.ItemGroupID); o.addProperty("GroupName", g.GroupName); }
        }
        for (Product p : data.seed.products) {
            JsonObject o = facet(byProduct, t -> data.item(t.ItemID).ProductID, p.ProductID, s.products, products);
            if (o != null) { o.addProperty("ProductID", p.ProductID); o.addProperty("ProductName", p.ProductName); o.addProperty("ImageName", p.ImageName); }
        }
        for (Item i : data.seed.items) {
            JsonObject o = facet(byItem, t -> t.ItemID, i.ItemID, s.items, items);
            if (o != null) { o.addProperty("ItemID", i.ItemID); o.addProperty("ItemName", i.ItemName); }
        }
        for (SubItem si : data.seed.subItems) {
            JsonObject o = facet(bySub, t -> t.SubItemID, si.SubItemID, s.subItems, subs);
            if (o != null) { o.addProperty("SubItemID", si.SubItemID); o.addProperty("SubItemName", si.SubItemName); }
        }
        f.add("ItemGroups", groups);
        f.add("Products", products);
        f.add("Items", items);
        f.add("SubItems", subs);
        JsonObject r = new JsonObject();
        r.add("Filters", f);
        return r;
    }

    /** A facet row with its count, added when it has tags or is selected; null otherwise. */
    private static JsonObject facet(List<Tag> tags, ToIntFunction<Tag> key, int id, Set<Integer> selected, JsonArray into) {
        long n = tags.stream().filter(t -> key.applyAsInt(t) == id).count();
        if (n == 0 && !selected.contains(id)) return null;
        JsonObject o = new JsonObject();
        o.addProperty("NoOfItems", n);
        into.add(o);
        return o;
    }

    private JsonObject offline(Account a) {
        JsonArray level1 = new JsonArray(), level2 = new JsonArray();
        boolean byItem = "Item".equals(a.TagCatalogueLevel1);
        if (byItem) {
            for (Item i : data.seed.items) level1.add(named(i.ItemName, i.ItemID));
            for (SubItem s : data.seed.subItems) {
                JsonObject o = named(s.SubItemName, s.SubItemID);
                o.addProperty("ItemID", s.ItemID);
                o.addProperty("ProductID", data.item(s.ItemID).ProductID);
                level2.add(o);
            }
        } else {
            for (Product p : data.seed.products) level1.add(named(p.ProductName, p.ProductID));
            for (Item i : data.seed.items) {
                JsonObject o = named(i.ItemName, i.ItemID);
                o.addProperty("ItemID", i.ItemID);
                o.addProperty("ProductID", i.ProductID);
                level2.add(o);
            }
        }
        JsonObject r = new JsonObject();
        r.add("CategoriesLevel1", level1);
        r.add("CategoriesLevel2", level2);
        return r;
    }

    private static JsonObject named(String name, int id) {
        JsonObject o = new JsonObject();
        o.addProperty("Name", name);
        o.addProperty("ID", id);
        return o;
    }

    // ---- cart and wishlist ----

    private Tag tagOf(JsonObject req, String catalog) {
        Tag t = data.tag(catalog, str(req, "Barcode"));
        if (t == null) throw new ApiError(0, "No item with barcode " + str(req, "Barcode"));
        return t;
    }

    private JsonObject addToCart(JsonObject req, Account a) {
        String catalog = catalog(req);
        Tag t = tagOf(req, catalog);
        return ok(data.cart(a.AccountID, catalog).add(t.Barcode) ? t.TagNo + " added to cart" : t.TagNo + " is already in the cart");
    }

    private JsonObject deleteFromCart(JsonObject req, Account a) {
        String catalog = catalog(req);
        Tag t = tagOf(req, catalog);
        data.cart(a.AccountID, catalog).remove(t.Barcode);
        return ok(t.TagNo + " removed from cart");
    }

    private int addWish(Map<String, Integer> wishlist, String barcode) {
        return wishlist.computeIfAbsent(barcode, b -> data.nextWishId++);
    }

    private JsonObject toggleWish(JsonObject req, Account a) {
        String catalog = catalog(req);
        Tag t = tagOf(req, catalog);
        Map<String, Integer> wishlist = data.wishlist(a.AccountID, catalog);
        JsonObject r;
        if ((int) num(req, "AppWishListID", 0) == 0) {
            r = ok(t.TagNo + " added to wishlist");
            r.addProperty("AppWishListID", addWish(wishlist, t.Barcode));
        } else {
            wishlist.remove(t.Barcode);
            r = ok(t.TagNo + " removed from wishlist");
            r.addProperty("AppWishListID", 0);
        }
        return r;
    }

    private JsonObject cartToWish(JsonObject req, Account a) {
        String catalog = catalog(req);
        Tag t = tagOf(req, catalog);
        data.cart(a.AccountID, catalog).remove(t.Barcode);
        addWish(data.wishlist(a.AccountID, catalog), t.Barcode);
        return ok(t.TagNo + " moved to wishlist");
    }

    private JsonObject wishToCart(JsonObject req, Account a) {
        String catalog = catalog(req);
        Tag t = tagOf(req, catalog);
        data.wishlist(a.AccountID, catalog).remove(t.Barcode);
        data.cart(a.AccountID, catalog).add(t.Barcode);
        return ok(t.TagNo + " moved to cart");
    }

    private JsonObject tagList(Iterable<String> barcodes, String catalog, Account a) {
        JsonArray list = new JsonArray();
        for (String b : barcodes) list.add(tagJson(data.tag(catalog, b), list.size() + 1, catalog, a.AccountID));
        JsonObject r = new JsonObject();
        r.add("Tags", list);
        return r;
    }

    // ---- orders ----

    private JsonObject generateOrder(JsonObject req, Account a) {
        String catalog = catalog(req);
        Set<String> cart = data.cart(a.AccountID, catalog);
        if (cart.isEmpty()) throw new ApiError(0, "Your cart is empty");
        Order o = new Order();
        o.OrderID = data.nextOrderId++;
        o.AccountID = a.AccountID;
        o.VoucherNo = "ORD-" + (1000 + o.OrderID);
        o.CatalogType = catalog;
        o.Remarks = str(req, "Remarks");
        o.date = LocalDateTime.now().withNano(0);
        o.tags = new ArrayList<>();
        for (String b : cart) {
            OrderTag t = new OrderTag();
            t.Barcode = b;
            t.Status = AppWsData.STATUSES.get(0);
            t.history = new ArrayList<>(List.of(new Step(t.Status, AppWsData.STATUS_DESC.get(0), o.date)));
            o.tags.add(t);
        }
        data.seed.orders.add(o);
        cart.clear();
        JsonObject r = ok("Order " + o.VoucherNo + " placed");
        r.addProperty("OrderID", o.OrderID);
        r.addProperty("VoucherNo", o.VoucherNo);
        return r;
    }

    private JsonObject allItems(JsonObject req) {
        boolean onlyOrder = (int) num(obj(req, "filters"), "OnlyOrderItem", 0) == 1;
        JsonArray list = new JsonArray();
        for (Item i : data.seed.items) {
            if (onlyOrder && !i.OrderItem) continue;
            JsonObject o = new JsonObject();
            o.addProperty("ItemName", i.ItemName);
            o.addProperty("ItemID", i.ItemID);
            o.addProperty("Touch", i.Touch);
            list.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("Items", list);
        return r;
    }

    private JsonObject sampleOrder(JsonObject req, Account a) {
        Item item = data.item((int) num(req, "ItemID", 0));
        if (item == null || !item.OrderItem) throw new ApiError(0, "Please select an item");
        SampleOrder s = new SampleOrder();
        s.VoucherNo = "SMP-" + (1001 + data.sampleOrders.size());
        s.AccountID = a.AccountID;
        s.ItemID = item.ItemID;
        s.Remarks = str(req, "Remarks");
        s.Size = str(req, "Size");
        s.ItemDesc = str(req, "ItemDesc");
        s.Pcs = (int) num(req, "Pcs", 0);
        s.IsHallmark = bool(req, "IsHallmark");
        s.IsRodium = bool(req, "IsRodium");
        s.Weight = num(req, "Weight", 0);
        s.Touch = num(req, "Touch", 0);
        s.FineWt = num(req, "FineWt", 0);
        s.WastagePrc = num(req, "WastagePrc", 0);
        String photo = str(req, "ImageBase64");
        s.photo = photo.isEmpty() ? null : Base64.getMimeDecoder().decode(photo);
        s.date = LocalDateTime.now();
        data.sampleOrders.add(s);
        JsonObject r = ok("Sample order " + s.VoucherNo + " placed");
        r.addProperty("VoucherNo", s.VoucherNo);
        return r;
    }

    private static LocalDate askedDate(JsonObject req, String key) {
        try {
            return LocalDate.parse(str(req, key), ASKED_DATE);
        } catch (RuntimeException e) {
            throw new ApiError(0, "Invalid date \"" + str(req, key) + "\"");
        }
    }

    private JsonObject orderHistory(JsonObject req, Account a) {
        LocalDate from = askedDate(req, "FromDate"), to = askedDate(req, "ToDate");
        List<Order> orders = data.seed.orders.stream()
                .filter(o -> o.AccountID == a.AccountID && !o.date.toLocalDate().isBefore(from) && !o.date.toLocalDate().isAfter(to))
                .sorted(Comparator.comparing((Order o) -> o.date).reversed()).collect(Collectors.toList());
        int page = Math.max(1, (int) num(req, "PageNo", 1)), size = (int) num(req, "PageSize", 30);
        if (size <= 0) size = 30;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(orders.size(), page * size); i++) {
            Order o = orders.get(i);
            JsonObject j = new JsonObject();
            j.addProperty("AccountName", a.AccountName);
            j.addProperty("OrderID", o.OrderID);
            j.addProperty("TotalNetWt", (int) o.tags.stream().mapToDouble(t -> data.tag(t.Barcode).NetWt).sum());
            j.addProperty("CityName", a.CityName);
            j.addProperty("TotalItems", o.tags.size());
            j.addProperty("VoucherDate", o.date.format(DATE));
            j.addProperty("VoucherNo", o.VoucherNo);
            list.add(j);
        }
        JsonObject r = new JsonObject();
        r.addProperty("TotalCount", orders.size());
        r.add("orders", list);
        return r;
    }

    private JsonObject orderDetail(JsonObject req, Account a) {
        long id = (long) num(req, "OrderID", 0);
        Order o = data.seed.orders.stream().filter(x -> x.OrderID == id && x.AccountID == a.AccountID).findFirst()
                .orElseThrow(() -> new ApiError(0, "Order not found"));
        JsonArray items = new JsonArray();
        for (OrderTag ot : o.tags) {
            Tag t = data.tag(ot.Barcode);
            JsonObject j = new JsonObject();
            j.addProperty("TagNo", t.TagNo);
            j.addProperty("NetWt", t.NetWt);
            j.addProperty("ItemName", data.item(t.ItemID).ItemName);
            for (String k : new String[]{"ImageName", "SmallImage", "MediumImage", "LargeImage", "ExtraLargeImage"})
                j.addProperty(k, t.ImageName);
            j.addProperty("OrderStatus", ot.Status);
            JsonArray steps = new JsonArray();
            for (Step s : ot.history) {
                JsonObject st = new JsonObject();
                st.addProperty("AddDate", s.at.format(DATE));
                st.addProperty("Time", s.at.format(TIME));
                st.addProperty("StatusDesc", s.desc);
                st.addProperty("OrderStatus", s.status);
                steps.add(st);
            }
            j.add("lstStatus", steps);
            items.add(j);
        }
        JsonObject order = new JsonObject();
        order.addProperty("OrderID", o.OrderID);
        order.addProperty("VoucherNo", o.VoucherNo);
        order.addProperty("VoucherDate", o.date.format(DATE));
        order.add("Items", items);
        JsonObject r = new JsonObject();
        r.add("order", order);
        return r;
    }

    // ---- chat ----

    private Chat chatOf(Account a, int id) {
        Chat c = data.chat(a.AccountID, id);
        if (c == null) throw new ApiError(0, "Chat not found");
        return c;
    }

    private JsonObject chats(JsonObject req, Account a) {
        List<Chat> mine = data.seed.chats.stream().filter(c -> c.AccountID == a.AccountID)
                .sorted(Comparator.comparing(data::lastActivity).reversed()).collect(Collectors.toList());
        int page = Math.max(1, (int) num(req, "PageNo", 1)), size = (int) num(req, "PageSize", 30);
        if (size <= 0) size = 30;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            Chat c = mine.get(i);
            Msg last = c.messages.isEmpty() ? null : c.messages.get(c.messages.size() - 1);
            LocalDateTime at = data.lastActivity(c);
            JsonObject o = new JsonObject();
            o.addProperty("AppChatID", c.AppChatID);
            o.addProperty("UserName", c.UserName);
            o.addProperty("ChatSubject", c.ChatSubject);
            o.addProperty("ChatMsg", last == null ? "" : last.ChatMsg.isBlank() ? last.FileName : last.ChatMsg);
            o.addProperty("AddDate", at.format(DATE_TIME));
            o.addProperty("TodayMsg", at.toLocalDate().equals(LocalDate.now()) ? 1 : 0);
            o.addProperty("Count", c.messages.stream().filter(m -> !m.MsgDirection.equals("CTU") && !m.read).count());
            list.add(o);
        }
        JsonObject r = new JsonObject();
        r.addProperty("Totalitems", mine.size());
        r.add("lstChat", list);
        return r;
    }

    private JsonObject deleteChats(JsonObject req, Account a) {
        Set<Integer> ids = ids(str(req, "AppChatID"));
        if (ids.isEmpty()) throw new ApiError(0, "Please select a chat");
        data.seed.chats.removeIf(c -> c.AccountID == a.AccountID && ids.contains(c.AppChatID));
        return ok("Chat deleted");
    }

    private JsonObject addChat(JsonObject req, Account a) {
        JsonObject in = obj(req, "input");
        if (str(in, "ChatSubject").isEmpty()) throw new ApiError(0, "Please enter a subject");
        Chat c = new Chat();
        c.AppChatID = data.nextChatId++;
        c.AccountID = a.AccountID;
        c.ChatSubject = str(in, "ChatSubject");
        c.CustomerName = str(in, "CustomerName").isEmpty() ? a.AccountName : str(in, "CustomerName");
        c.EmailID = str(in, "EmailID");
        c.PhoneNo = str(in, "PhoneNo");
        c.UserName = data.seed.SellerName;
        c.created = LocalDateTime.now().withNano(0);
        data.seed.chats.add(c);
        JsonObject r = ok("Chat started");
        r.addProperty("AppChatID", c.AppChatID);
        r.addProperty("UserName", c.UserName);
        return r;
    }

    private JsonObject chatMessages(JsonObject req, Account a) {
        Chat c = chatOf(a, (int) num(req, "AppChatID", 0));
        JsonArray list = new JsonArray();
        LocalDate day = null;
        for (Msg m : c.messages) {
            if (!m.MsgDirection.equals("CTU")) m.read = true;
            JsonObject o = new JsonObject();
            o.addProperty("AppChatMsgID", m.AppChatMsgID);
            o.addProperty("MsgDirection", m.MsgDirection);
            o.addProperty("ChatMsg", m.ChatMsg);
            o.addProperty("FileName", m.FileName);
            o.addProperty("Time", m.at.format(TIME));
            o.addProperty("UserName", m.MsgDirection.equals("CTU") ? c.CustomerName : c.UserName);
            o.addProperty("NewDate", m.at.toLocalDate().equals(day) ? "" : m.at.format(DATE));
            o.addProperty("AddDate", m.at.format(DATE));
            day = m.at.toLocalDate();
            list.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("lstChatMsg", list);
        return r;
    }

    private JsonObject addMessage(JsonObject req, Account a) {
        JsonObject in = obj(req, "input");
        Chat c = chatOf(a, (int) num(in, "AppChatID", 0));
        if (str(in, "ChatMsg").isEmpty()) throw new ApiError(0, "Please type a message");
        Msg m = new Msg();
        m.AppChatMsgID = data.nextMsgId++;
        m.MsgDirection = "CTU";
        m.ChatMsg = str(in, "ChatMsg");
        m.at = LocalDateTime.now().withNano(0);
        c.messages.add(m);
        JsonObject r = ok("Message sent");
        r.addProperty("AppChatMsgID", m.AppChatMsgID);
        return r;
    }

    private JsonObject deleteMessages(JsonObject req, Account a) {
        Set<Integer> ids = ids(str(req, "AppChatMsgID"));
        if (ids.isEmpty()) throw new ApiError(0, "Please select a message");
        for (Chat c : data.seed.chats)
            if (c.AccountID == a.AccountID) c.messages.removeIf(m -> ids.contains(m.AppChatMsgID));
        return ok("Message deleted");
    }

    private JsonObject chatFile(JsonObject req, Account a) {
        int id = (int) num(req, "AppChatMsgID", 0);
        Msg m = data.seed.chats.stream().filter(c -> c.AccountID == a.AccountID).flatMap(c -> c.messages.stream())
                .filter(x -> x.AppChatMsgID == id).findFirst().orElseThrow(() -> new ApiError(0, "Message not found"));
        JsonObject file = new JsonObject();
        String attachment = "";
        if (!m.File.isEmpty()) {
            try {
                byte[] bytes = data.file(m.File);
                if (bytes != null) attachment = Base64.getEncoder().encodeToString(bytes);
            } catch (IOException e) {
                throw new ApiError(0, "Attachment could not be read");
            }
        }
        file.addProperty("Attachment", attachment);
        file.addProperty("FileName", attachment.isEmpty() ? "" : m.FileName);
        JsonObject r = new JsonObject();
        r.add("File", file);
        return r;
    }
}
