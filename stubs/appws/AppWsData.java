// Stands in for the jeweller's AppWS web service (its data side): the seed read from seed.json and the
// state the service keeps while it runs (tokens, OTPs, carts, wishlists, orders, chats). AppWsServer
// answers every call from here.
package appws;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AppWsData {

    /** The five order steps, in order. */
    static final List<String> STATUSES = List.of("Pending", "Karigar Issued", "Karigar Received", "Tag Generated", "Bill Generated");
    static final List<String> STATUS_DESC = List.of("Order received", "Issued to karigar", "Received from karigar", "Tag generated", "Bill generated");

    // Seed shapes; field names as in seed.json.
    static final class Seed {
        String SellerName;
        List<Account> accounts;
        List<Banner> banners;
        List<Group> itemGroups;
        List<Product> products;
        List<Item> items;
        List<SubItem> subItems;
        List<Tag> tags;
        List<Order> orders;
        List<Chat> chats;
    }
    static final class Account { int AccountID, CompanyID; String AccountName, RegionName, CityName, MobileNo, TagCatalogueLevel1, TagCatalogueLevel2; Rights rights; }
    /** Rights run for {@code days} from the moment the service starts. */
    static final class Rights { int days; transient LocalDateTime to; }
    static final class Banner { String SliderType, ImageName; int SrNo; }
    static final class Group { int ItemGroupID; String GroupName; }
    static final class Product { int ProductID; String ProductName, ImageName; }
    static final class Item { int ItemID, ProductID, ItemGroupID; String ItemName, ImageName; double Touch; boolean OrderItem; }
    static final class SubItem { int SubItemID, ItemID; String SubItemName; }
    /** Catalog is "TAG" or "DESIGN"; AddDate is yyyy-MM-dd and orders the "new" sort. */
    static final class Tag { String Catalog, TagNo, Barcode, AddDate, ImageName; double NetWt, GrossWt; int ItemID, SubItemID; boolean InStock; }
    static final class Order {
        long OrderID; int AccountID; String VoucherNo, CatalogType, Remarks; int daysAgo;
        List<OrderTag> tags;
        transient LocalDateTime date;
    }
    /** Status is the tag's current step; its history holds one step per status reached. */
    static final class OrderTag { String Barcode, Status; transient List<Step> history; }
    static final class Step { final String status, desc; final LocalDateTime at;
        Step(String status, String desc, LocalDateTime at) { this.status = status; this.desc = desc; this.at = at; } }
    static final class Chat {
        int AppChatID, AccountID; String ChatSubject, CustomerName, EmailID, PhoneNo, UserName;
        List<Msg> messages = new ArrayList<>();
        transient LocalDateTime created;
    }
    /** MsgDirection "CTU" customer to user (seller), "UTC" seller to customer; File is an image path. */
    static final class Msg {
        int AppChatMsgID; String MsgDirection, ChatMsg, FileName = "", File = ""; int daysAgo; String time; boolean read;
        transient LocalDateTime at;
    }
    static final class SampleOrder {
        String VoucherNo, Remarks, Size, ItemDesc; int AccountID, ItemID, Pcs; boolean IsHallmark, IsRodium;
        double Weight, Touch, FineWt, WastagePrc; byte[] photo; LocalDateTime date;
    }

    final Seed seed;
    final Path dir;
    final Map<String, String> extremeTokens = new HashMap<>();   // extreme token -> DeviceNo
    final Map<String, Integer> clientTokens = new HashMap<>();   // client token -> AccountID, 0 = not logged in
    final Map<String, String> otps = new HashMap<>();            // mobile -> last OTP made
    final Map<String, String> pendingOtps = new HashMap<>();     // mobile -> OTP not yet used
    final Map<String, Set<String>> carts = new HashMap<>();      // AccountID|CatalogType -> barcodes
    final Map<String, Map<String, Integer>> wishlists = new HashMap<>(); // AccountID|CatalogType -> barcode -> AppWishListID
    final List<SampleOrder> sampleOrders = new ArrayList<>();
    int nextWishId = 1, nextOrderId, nextChatId, nextMsgId;

    AppWsData(Path seedFile) throws IOException {
        seed = new Gson().fromJson(Files.readString(seedFile, StandardCharsets.UTF_8), Seed.class);
        dir = seedFile.toAbsolutePath().getParent();
        LocalDateTime now = LocalDateTime.now().withNano(0);
        for (Account a : seed.accounts)
            if (a.rights != null) a.rights.to = now.plusDays(a.rights.days);
        for (Order o : seed.orders) {
            o.date = LocalDate.now().minusDays(o.daysAgo).atTime(11, 0);
            for (OrderTag t : o.tags) {
                t.history = new ArrayList<>();
                for (int i = 0; i <= STATUSES.indexOf(t.Status); i++)
                    t.history.add(new Step(STATUSES.get(i), STATUS_DESC.get(i), o.date.plusDays(i)));
            }
            nextOrderId = (int) Math.max(nextOrderId, o.OrderID);
        }
        for (Chat c : seed.chats) {
            for (Msg m : c.messages) {
                m.at = LocalDate.now().minusDays(m.daysAgo).atTime(LocalTime.parse(m.time));
                nextMsgId = Math.max(nextMsgId, m.AppChatMsgID);
            }
            c.created = c.messages.isEmpty() ? now : c.messages.get(0).at;
            nextChatId = Math.max(nextChatId, c.AppChatID);
        }
        nextOrderId++; nextChatId++; nextMsgId++;
    }

    Account account(int id) { for (Account a : seed.accounts) if (a.AccountID == id) return a; return null; }
    Account accountByMobile(String mobile) { for (Account a : seed.accounts) if (a.MobileNo.equals(mobile)) return a; return null; }
    Item item(int id) { for (Item i : seed.items) if (i.ItemID == id) return i; return null; }
    Group group(int id) { for (Group g : seed.itemGroups) if (g.ItemGroupID == id) return g; return null; }
    Tag tag(String catalog, String barcode) {
        for (Tag t : seed.tags) if (t.Barcode.equals(barcode) && t.Catalog.equals(catalog)) return t;
        return null;
    }
    Tag tag(String barcode) { for (Tag t : seed.tags) if (t.Barcode.equals(barcode)) return t; return null; }

    Set<String> cart(int account, String catalog) { return carts.computeIfAbsent(account + "|" + catalog, k -> new LinkedHashSet<>()); }
    Map<String, Integer> wishlist(int account, String catalog) { return wishlists.computeIfAbsent(account + "|" + catalog, k -> new LinkedHashMap<>()); }

    Chat chat(int account, int id) {
        for (Chat c : seed.chats) if (c.AccountID == account && c.AppChatID == id) return c;
        return null;
    }
    LocalDateTime lastActivity(Chat c) { return c.messages.isEmpty() ? c.created : c.messages.get(c.messages.size() - 1).at; }

    byte[] file(String path) throws IOException {
        Path img = dir.resolve("img").normalize(), f = dir.resolve(path.replaceFirst("^/+", "")).normalize();
        return f.startsWith(img) && Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
    }
}
