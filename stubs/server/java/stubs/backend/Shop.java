/*
 * Keeps the shop's state in static lists: the seed from shop.json plus orders, cart rows, top-ups
 * and the paid set, all emptied by load. An order is created pending, with prices taken from the
 * products. pay's send.php redirects to the gateway page only when the price matches the order,
 * and verify.php answers code 3 only for an id in paid. After that, update accepts processing or
 * completed, and downloads lists only those orders' files. Cart rows and top-ups are kept apart
 * from orders.
 */
package stubs.backend;

/*
 * Stand-in for the shop: WooCommerce's REST API (wc/v3 products, variations, categories, reviews,
 * coupons, orders, customer downloads; wc/v2 product reviews), the app's cart scripts under
 * app/profile/, and the billing services, which answer unpaid: the bank pages (app/pay/send.php,
 * sendupdate.php, the Saman gateway page, verify.php) and the top-up service (chr724.ir). Only
 * Backend.markPaid, called by a test, makes a payment. Seed: shop.json.
 */

import static stubs.backend.Backend.error;
import static stubs.backend.Backend.list;
import static stubs.backend.Backend.map;
import static stubs.backend.Backend.refuse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

final class Shop {

    static final class Cat {
        int id, parent;
        String name, image;
    }

    /** Money as integer toman strings; sale set means on sale. */
    static final class Product {
        int id, views, total_sales;
        String name, sku = "", description = "", short_description = "", image, price, sale, date_on_sale_from_gmt,
                date_on_sale_to_gmt, stock_status = "instock", shipping_class = "";
        boolean downloadable;
        List<Integer> cats = new ArrayList<>(), tags = new ArrayList<>();
        List<Variation> variations = new ArrayList<>();
        List<Download> downloads = new ArrayList<>();
        List<Map<String, Object>> meta_data = new ArrayList<>();

        String price() {
            return sale != null ? sale : price;
        }
    }

    static final class Variation {
        int id;
        String sku = "", price, option, stock_status = "instock";
    }

    static final class Download {
        String id, name, file;
    }

    static final class Review {
        int id, product_id, rating;
        String date_created, reviewer, reviewer_email, review, status = "approved";
    }

    static final class Coupon {
        int id;
        String code, amount, date_expires;
        List<Integer> excluded_product_categories = new ArrayList<>();
    }

    static final class Order {
        int id, customer_id, shipping, discount, total;
        String status = "pending", date_created, date_paid, transaction_id = "";
        JsonElement billing, shipping_address, coupon_lines;
        JsonArray meta_data = new JsonArray();
        List<Map<String, Object>> lines = new ArrayList<>();
    }

    static final class CartRow {
        int id, product, count;
        String user, catid;
    }

    static final class Topup {
        int id;
        String type, amount, cellphone, redirect, date;
    }

    static final class Seed {
        List<Cat> categories = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        List<Review> reviews = new ArrayList<>();
        List<Coupon> coupons = new ArrayList<>();
    }

    static Seed s;
    static List<Order> orders;
    static List<CartRow> cart;
    static List<Topup> topups;
    /** Order ids whose bank payment a test marked as made. */
    static final Set<String> paid = ConcurrentHashMap.newKeySet();

    static void load() throws Exception {
        s = Backend.seed("shop.json", Seed.class);
        orders = new ArrayList<>();
        cart = new ArrayList<>();
        topups = new ArrayList<>();
        paid.clear();
    }

    // ---------------------------------------------------------------- WooCommerce

    static Object route(Backend.Req r) {
        String[] p = r.path.split("/");   // "", wp-json, wc, v3, products, 12, variations
        String res = p.length > 4 ? p[4] : "", id = p.length > 5 ? p[5] : null, sub = p.length > 6 ? p[6] : null;
        Product product = id != null && id.matches("\\d+") ? product(Integer.parseInt(id)) : null;
        switch (r.method + " " + res) {
            case "GET products":
                if (id == null) return products(r);
                if (id.equals("categories")) return categories(r);
                if (id.equals("reviews")) return reviews(r, true);
                if (product == null) return error(404, "woocommerce_rest_product_invalid_id", "Invalid ID.");
                if (sub == null) return json(product);
                if (sub.equals("variations")) return product.variations.stream().map(v -> map("id", v.id, "sku", v.sku, "price", v.price,
                        "regular_price", v.price, "stock_status", v.stock_status, "attributes", list(map("id", 0, "option", v.option)))).collect(Collectors.toList());
                if (sub.equals("reviews")) return reviews(r, false);
                return null;
            case "POST products":
                return "reviews".equals(id) ? review(r.json.getAsJsonObject()) : null;
            case "GET coupons":
                // Every coupon answers discount_type percent, and create applies its amount as a
                // percentage. WooCommerce coupons can also be fixed_cart or fixed_product amounts.
                return s.coupons.stream().filter(c -> r.s("code").isEmpty() || c.code.equalsIgnoreCase(r.s("code")))
                        .map(c -> map("id", c.id, "code", c.code, "amount", c.amount, "discount_type", "percent", "date_expires", c.date_expires,
                                "excluded_product_categories", c.excluded_product_categories)).collect(Collectors.toList());
            case "GET orders":
                if (id == null) return Backend.page(orders.stream().filter(o -> r.s("customer").isEmpty() || r.s("customer").equals("" + o.customer_id))
                        .sorted(Comparator.comparingInt((Order o) -> -o.id)).map(Shop::json).collect(Collectors.toList()), r, 10);
                return order(id) == null ? error(404, "woocommerce_rest_shop_order_invalid_id", "Invalid ID.") : json(order(id));
            case "POST orders":
                return id == null ? create(r.json.getAsJsonObject()) : null;
            case "PUT orders":
                return order(id) == null ? error(404, "woocommerce_rest_shop_order_invalid_id", "Invalid ID.") : update(order(id), r.json.getAsJsonObject());
            case "GET customers":
                return "downloads".equals(sub) ? downloads(id) : null;
        }
        return null;
    }

    static Product product(int id) {
        for (Product p : s.products) if (p.id == id) return p;
        return null;
    }

    /** category (any of a comma list), tag_exclude, search, stock_status, orderby rand, per_page, page. */
    static Object products(Backend.Req r) {
        Set<Integer> in = Wp.ids(r.s("category")), out = Wp.ids(r.s("tag_exclude"));
        String q = r.s("search").toLowerCase(), stock = r.s("stock_status");
        List<Product> l = s.products.stream()
                .filter(p -> in.isEmpty() || p.cats.stream().anyMatch(in::contains))
                .filter(p -> p.tags.stream().noneMatch(out::contains))
                .filter(p -> stock.isEmpty() || p.stock_status.equals(stock))
                .filter(p -> q.isEmpty() || (p.name + " " + p.description).toLowerCase().contains(q))
                .sorted(Comparator.comparingInt((Product p) -> -p.id)).collect(Collectors.toList());
        if (r.s("orderby").equals("rand")) Collections.shuffle(l, new Random(l.size()));
        return Backend.page(l, r, 10).stream().map(Shop::json).collect(Collectors.toList());
    }

    static Map<String, Object> json(Product p) {
        List<Review> rev = s.reviews.stream().filter(x -> x.product_id == p.id && x.status.equals("approved")).collect(Collectors.toList());
        return map("id", p.id, "name", p.name, "permalink", "https://portal.example/product/" + p.id + "/",
                "type", p.variations.isEmpty() ? "simple" : "variable", "status", "publish",
                "description", p.description, "short_description", p.short_description, "sku", p.sku,
                "price", p.price(), "regular_price", p.price, "sale_price", p.sale == null ? "" : p.sale, "on_sale", p.sale != null,
                "date_on_sale_from_gmt", p.date_on_sale_from_gmt, "date_on_sale_to_gmt", p.date_on_sale_to_gmt,
                "total_sales", p.total_sales, "downloadable", p.downloadable, "virtual", p.downloadable,
                "stock_status", p.stock_status, "shipping_class", p.shipping_class,
                "average_rating", String.format(Locale.ROOT, "%.2f", rev.stream().mapToInt(x -> x.rating).average().orElse(0)), "rating_count", rev.size(),
                "categories", p.cats.stream().map(c -> map("id", c, "name", cat(c).name)).collect(Collectors.toList()),
                "tags", p.tags.stream().map(t -> map("id", t)).collect(Collectors.toList()),
                "images", list(map("id", p.id, "src", p.image, "thumb", p.image)),
                "variations", p.variations.stream().map(v -> v.id).collect(Collectors.toList()), "meta_data", p.meta_data);
    }

    static Cat cat(int id) {
        for (Cat c : s.categories) if (c.id == id) return c;
        Cat c = new Cat();
        c.name = String.valueOf(id);
        return c;
    }

    /** parent, order asc|desc (by name), per_page, page. */
    static Object categories(Backend.Req r) {
        int parent = r.i("parent", -1);
        List<Cat> l = s.categories.stream().filter(c -> parent < 0 || c.parent == parent)
                .sorted(Comparator.comparing((Cat c) -> c.name)).collect(Collectors.toList());
        if (r.s("order").equals("desc")) Collections.reverse(l);
        return Backend.page(l, r, 10).stream().map(c -> map("id", c.id, "name", c.name, "slug", String.valueOf(c.id), "parent", c.parent,
                "image", c.image == null ? null : map("src", c.image),
                "count", s.products.stream().filter(p -> p.cats.contains(c.id)).count())).collect(Collectors.toList());
    }

    /** v2 (products/<id>/reviews): approved reviews of one product. v3 (products/reviews): ?product=, ?status= (approved, hold or all). */
    static Object reviews(Backend.Req r, boolean v3) {
        int product = v3 ? r.i("product", -1) : Integer.parseInt(r.path.split("/")[5]);
        String status = v3 && r.p("status") != null ? r.s("status") : "approved";
        return s.reviews.stream().filter(x -> (product < 0 || x.product_id == product) && (status.equals("all") || x.status.equals(status)))
                .sorted(Comparator.comparingInt((Review x) -> -x.id))
                .map(x -> v3 ? review(x) : map("id", x.id, "date_created", x.date_created, "review", x.review, "rating", x.rating,
                        "name", x.reviewer, "email", x.reviewer_email, "verified", false)).collect(Collectors.toList());
    }

    static Map<String, Object> review(Review x) {
        return map("id", x.id, "date_created", x.date_created, "product_id", x.product_id, "status", x.status, "reviewer", x.reviewer,
                "reviewer_email", x.reviewer_email, "review", x.review, "rating", x.rating, "verified", false);
    }

    static Object review(JsonObject b) {
        Review x = new Review();
        x.product_id = num(b, "product_id");
        x.reviewer = str(b, "reviewer");
        x.reviewer_email = str(b, "reviewer_email");
        x.review = str(b, "review");
        x.rating = (int) Double.parseDouble(str(b, "rating").isEmpty() ? "0" : str(b, "rating"));
        if (product(x.product_id) == null) return error(400, "woocommerce_rest_product_invalid_id", "Invalid product ID.");
        if (x.reviewer.isEmpty() || x.reviewer_email.isEmpty() || x.review.isEmpty())
            return error(400, "rest_missing_callback_param", "Missing parameter(s): reviewer, reviewer_email, review");
        if (!str(b, "status").isEmpty()) x.status = str(b, "status");
        x.id = s.reviews.stream().mapToInt(y -> y.id).max().orElse(0) + 1;
        x.date_created = Backend.now("yyyy-MM-dd'T'HH:mm:ss");
        s.reviews.add(x);
        return Backend.json(201, review(x));
    }

    static Order order(String id) {
        for (Order o : orders) if (String.valueOf(o.id).equals(id)) return o;
        return null;
    }

    /** Prices come from the products, coupons are percentages of the items' total; the order starts pending. */
    static Object create(JsonObject b) {
        Order o = new Order();
        int subtotal = 0;
        for (JsonElement e : b.has("line_items") ? b.getAsJsonArray("line_items") : new JsonArray()) {
            JsonObject li = e.getAsJsonObject();
            Product p = product(num(li, "product_id"));
            if (p == null) return error(400, "woocommerce_rest_invalid_product_id", "Invalid product ID.");
            int qty = Math.max(num(li, "quantity"), 1), unit = Integer.parseInt(p.price());
            for (Variation v : p.variations) if (v.id == num(li, "variation_id")) unit = Integer.parseInt(v.price);
            subtotal += unit * qty;
            // Each line's total equals its subtotal, so a coupon's discount shows only in the
            // order's discount_total. WooCommerce spreads the discount into the lines' totals.
            o.lines.add(map("id", o.lines.size() + 1, "name", p.name, "product_id", p.id, "variation_id", num(li, "variation_id"),
                    "quantity", qty, "subtotal", String.valueOf(unit * qty), "total", String.valueOf(unit * qty)));
        }
        if (o.lines.isEmpty()) return error(400, "woocommerce_rest_invalid_line_items", "An order needs line items.");
        for (JsonElement e : b.has("shipping_lines") ? b.getAsJsonArray("shipping_lines") : new JsonArray())
            o.shipping += num(e.getAsJsonObject(), "total");
        for (JsonElement e : b.has("coupon_lines") ? b.getAsJsonArray("coupon_lines") : new JsonArray()) {
            String code = str(e.getAsJsonObject(), "code");
            Coupon c = s.coupons.stream().filter(x -> x.code.equalsIgnoreCase(code)).findFirst().orElse(null);
            if (c == null) return error(400, "woocommerce_rest_invalid_coupon", "Coupon \"" + code + "\" does not exist!");
            o.discount += (int) (subtotal * Double.parseDouble(c.amount) / 100);
        }
        o.id = orders.stream().mapToInt(x -> x.id).max().orElse(1000) + 1;
        o.customer_id = num(b, "customer_id");
        o.total = subtotal + o.shipping - o.discount;
        // Every billing field, "" where none was sent, as WooCommerce answers.
        JsonObject billing = new JsonObject();
        for (String k : List.of("first_name", "last_name", "company", "address_1", "address_2", "city", "state", "postcode", "country", "email", "phone"))
            billing.addProperty(k, "");
        if (b.has("billing")) b.getAsJsonObject("billing").entrySet().forEach(e -> billing.add(e.getKey(), e.getValue()));
        o.billing = billing;
        o.shipping_address = b.get("shipping");
        o.coupon_lines = b.has("coupon_lines") ? b.get("coupon_lines") : new JsonArray();
        o.date_created = Backend.now("yyyy-MM-dd'T'HH:mm:ss");
        orders.add(o);
        return Backend.json(201, json(o));
    }

    /** status, date_paid, transaction_id, meta_data. An order above zero is paid or completed only once its payment was made. */
    static Object update(Order o, JsonObject b) {
        String status = str(b, "status");
        // WooCommerce's REST API lets a client set any status without a payment. This stub refuses
        // processing and completed for an order above zero until Backend.markPaid has put its id
        // in paid, so a test must mark the payment first. An order whose total is zero passes.
        if ((status.equals("processing") || status.equals("completed")) && o.total > 0 && !paid.contains(String.valueOf(o.id)))
            return error(400, "woocommerce_rest_order_not_paid", "Order #" + o.id + " has not been paid.");
        if (!status.isEmpty()) o.status = status;
        if (b.has("date_paid")) o.date_paid = str(b, "date_paid");
        if (b.has("transaction_id")) o.transaction_id = str(b, "transaction_id");
        if (b.has("meta_data")) o.meta_data.addAll(b.getAsJsonArray("meta_data"));
        return json(o);
    }

    static Map<String, Object> json(Order o) {
        // currency, payment_method and its title are fixed whatever the request sent, whereas
        // WooCommerce stores the payment_method a created order gives.
        return map("id", o.id, "status", o.status, "currency", "IRT", "date_created", o.date_created, "date_paid", o.date_paid,
                "customer_id", o.customer_id, "discount_total", String.valueOf(o.discount), "shipping_total", String.valueOf(o.shipping),
                "total", String.valueOf(o.total), "payment_method", "saman", "payment_method_title", "بانک سامان",
                "transaction_id", o.transaction_id, "billing", o.billing, "shipping", o.shipping_address, "line_items", o.lines,
                "coupon_lines", o.coupon_lines, "meta_data", o.meta_data);
    }

    /** Files of the downloadable products in the customer's paid (processing or completed) orders. */
    static Object downloads(String customer) {
        List<Object> l = new ArrayList<>();
        for (Order o : orders)
            if (String.valueOf(o.customer_id).equals(customer) && (o.status.equals("processing") || o.status.equals("completed")))
                for (Map<String, Object> li : o.lines) {
                    Product p = product((Integer) li.get("product_id"));
                    for (Download d : p.downloadable ? p.downloads : List.<Download>of())
                        l.add(map("download_id", d.id, "download_url", d.file, "product_id", p.id, "product_name", p.name,
                                "download_name", d.name, "order_id", o.id, "order_key", "wc_order_" + o.id,
                                "downloads_remaining", "unlimited", "access_expires", "never", "file", map("name", d.name, "file", d.file)));
                }
        return l;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    static int num(JsonObject o, String k) {
        try {
            return (int) Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- cart (app/profile/*.php)

    static Object cart(String script, Backend.Req r) {
        List<CartRow> mine = cart.stream().filter(c -> c.user.equals(r.s("user"))).collect(Collectors.toList());
        switch (script) {
            case "addcart.php": {
                Product p = product(r.i("product", -1));
                if (Store.user(r.s("user")) == null) return refuse("کاربر یافت نشد");
                if (p == null) return refuse("محصول یافت نشد");
                CartRow row = mine.stream().filter(c -> c.product == p.id).findFirst().orElse(null);
                int n = Math.max(r.i("count", 1), 1);
                if (r.s("check").equals("manfi")) {
                    if (row == null) return refuse("این محصول در سبد خرید نیست");
                    row.count -= n;
                    if (row.count <= 0) cart.remove(row);
                } else {
                    if (row == null) {
                        row = new CartRow();
                        row.id = cart.stream().mapToInt(c -> c.id).max().orElse(0) + 1;
                        row.user = r.s("user");
                        row.product = p.id;
                        row.catid = r.s("catid").isEmpty() && !p.cats.isEmpty() ? String.valueOf(p.cats.get(0)) : r.s("catid");
                        cart.add(row);
                    }
                    row.count += n;
                }
                return map("status", "ok");
            }
            case "getcart.php":
                return mine.stream().map(c -> {
                    Product p = product(c.product);
                    return map("id", String.valueOf(c.id), "product_id", String.valueOf(p.id), "title", p.name, "image", p.image,
                            "price", p.price(), "count", String.valueOf(c.count), "catid", c.catid,
                            "downloadable", p.downloadable ? "yes" : "no", "on_sale", p.sale != null ? "yes" : "no");
                }).collect(Collectors.toList());
            case "getcount.php":
                return list(map("count", mine.isEmpty() ? null : String.valueOf(mine.stream().mapToInt(c -> c.count).sum())));
            case "getprice.php":
                return list(map("price", mine.isEmpty() ? null
                        : String.valueOf(mine.stream().mapToInt(c -> c.count * Integer.parseInt(product(c.product).price())).sum())));
            case "deletecart.php":
                return cart.removeIf(c -> String.valueOf(c.id).equals(r.s("idcart"))) ? map("status", "ok") : refuse("ردیف سبد خرید یافت نشد");
            case "emptycart.php":
                cart.removeIf(c -> c.user.equals(r.s("userid")));
                return map("status", "ok");
        }
        return null;
    }

    // ---------------------------------------------------------------- billing

    /** app/pay/send.php (?price=<rial>&mobile=: the customer's latest pending order), sendupdate.php (?resnum=<order id>&price=) and verify.php (?ResNum=). */
    static Object pay(String script, Backend.Req r) {
        Order o = null;
        if (script.equals("send.php")) {
            Store.User u = Store.userByMobile(r.s("mobile"));
            for (Order x : orders)
                if (u != null && String.valueOf(x.customer_id).equals(u.id) && x.status.equals("pending") && (o == null || x.id > o.id)) o = x;
        } else o = order(r.s(script.equals("verify.php") ? "ResNum" : "resnum"));
        if (o == null || !o.status.equals("pending")) return back("0", o, false);
        boolean made = paid.contains(String.valueOf(o.id));
        if (script.equals("verify.php")) return back(made ? "3" : "1", o, made);
        if (!r.s("price").equals(String.valueOf(o.total * 10))) return back("2", o, false);
        return Backend.redirect("https://sep.shaparak.ir/OnlinePG/OnlinePG?token=" + o.id);
    }

    /** Back into the app: varchar://<code> with the receipt as extras (Chrome intent URI). Code 3 means paid. */
    static Object back(String code, Order o, boolean ok) {
        String extras = o == null ? "" : "S.id=" + o.id + ";";
        if (ok) extras += "S.trac=" + (700000 + o.id) + ";S.RefNum=RN" + o.id + ";S.datecode=" + Backend.now("HH:mm:ss")
                + ";S.dateyear=" + Backend.now("yyyy-MM-dd") + ";S.datehour=" + Backend.now("HH:mm:ss") + ";";
        return Backend.redirect("intent://" + code + "#Intent;scheme=varchar;" + extras + "end");
    }

    /** The Saman gateway page and the top-up service (chr724.ir). */
    static Object bank(Backend.Req r) {
        String p = r.path;
        if (p.equals("/OnlinePG/OnlinePG")) return Backend.redirect("https://portal.example/app/pay/verify.php?ResNum=" + r.s("token"));
        if (p.endsWith("/topup") && r.method.equals("POST")) {
            String phone = Store.mobile(r.s("cellphone"));
            if (!List.of("1000", "2000", "5000", "10000", "20000").contains(r.s("amount")))
                return map("status", "Failure", "errorMessage", "مبلغ شارژ معتبر نیست");
            if (!phone.matches("09\\d{9}")) return map("status", "Failure", "errorMessage", "شماره موبایل معتبر نیست");
            if (!List.of("MTN", "MTN!", "MTN#", "WiMax", "MCI", "RTL", "RTL!").contains(r.s("type")))
                return map("status", "Failure", "errorMessage", "نوع شارژ معتبر نیست");
            Topup t = new Topup();
            t.id = topups.size() + 1;
            t.type = r.s("type");
            t.amount = r.s("amount");
            t.cellphone = phone;
            t.redirect = r.s("redirectUrl");
            t.date = Backend.now("yyyy-MM-dd HH:mm:ss");
            topups.add(t);
            return map("status", "Success", "paymentInfo", map("url", "https://chr724.ir/services/v3/EasyCharge/pay?id=" + t.id));
        }
        Topup t = topups.stream().filter(x -> String.valueOf(x.id).equals(r.s("id"))).findFirst().orElse(null);
        if (t == null) return null;
        // The payment page never takes a payment: it returns to the app unpaid.
        if (p.endsWith("/pay")) return Backend.redirect(t.redirect + "?id=" + t.id);
        if (p.endsWith("/receipt"))
            return map("id", "Failed", "refId", String.valueOf(t.id), "date", t.date,
                    "products", map("name", "شارژ مستقیم " + t.type, "price", t.amount, "details", map("cellphone", t.cellphone)));
        return null;
    }
}
