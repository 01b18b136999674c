package stubs.backend;

/*
 * Stand-in for the app's own PHP endpoints under app/ (slider, popup, ads, share, magazine list,
 * view and sale counters, form file uploads; profile/: login, register, profile, password, image,
 * cart; club/: Nogram posts, users and notification count; nodejs/: Nogram post, chat file and
 * group uploads and group create/edit) and for Gravity Forms (wp-json/gf/v2). Answers follow the
 * app's {"status":"ok"} / {"status":"error","error":"msg"}. Seed: app.json.
 */

import static stubs.backend.Backend.error;
import static stubs.backend.Backend.list;
import static stubs.backend.Backend.map;
import static stubs.backend.Backend.refuse;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class App {

    static final class Field {
        String label;
        boolean required, email;
    }

    static final class Form {
        Map<String, Field> fields = new LinkedHashMap<>();
    }

    static final class Seed {
        List<Map<String, Object>> slider, popup, ads, share, kahroba;
        Map<String, Form> forms = new LinkedHashMap<>();
    }

    static Seed s;
    static Map<String, List<Map<String, Object>>> entries;
    static int seq;

    static void load() throws Exception {
        s = Backend.seed("app.json", Seed.class);
        entries = new HashMap<>();
        seq = 0;
    }

    static Object route(Backend.Req r) throws Exception {
        String p = r.path.substring("/app/".length()), name = p.substring(p.lastIndexOf('/') + 1);
        switch (p.contains("/") ? p.substring(0, p.lastIndexOf('/')) : "") {
            case "":
                return site(name, r);
            case "profile":
                return profile(name, r);
            case "club":
                return club(name, r);
            case "nodejs":
                return nodejs(name, r);
            case "pay":
                return name.matches("send\\.php|sendupdate\\.php|verify\\.php") ? Shop.pay(name, r) : null;
        }
        return null;
    }

    static Object site(String name, Backend.Req r) throws Exception {
        switch (name) {
            case "slider.php":
                return s.slider;
            case "popup.php":
                return s.popup;
            case "ads.php":
                return s.ads;
            case "share.php":
                return s.share;
            case "kahroba.php":
                return s.kahroba;
            case "viewpost.php": {
                Shop.Product p = Shop.product(r.i("post_id", -1));
                if (p != null) p.views++;
                return Wp.main.view(r.i("post_id", -1)) || p != null ? map("status", "ok") : refuse("مطلب یافت نشد");
            }
            case "viewvideo.php":
                return Wp.film.view(r.i("post_id", -1)) ? map("status", "ok") : refuse("ویدیو یافت نشد");
            case "sale.php": {
                Shop.Product p = Shop.product(r.i("post_id", -1));
                if (p == null) return refuse("محصول یافت نشد");
                p.total_sales++;
                return map("status", "ok");
            }
            case "uploadtarjome.php":
            case "uploadarticle.php":
            case "uploadvideo.php":
            case "uploadkahroba.php":
                byte[] b = r.files.get("uploaded_file");
                if (b == null || b.length == 0) return Backend.json(400, refuse("فایلی ارسال نشد"));
                return map("status", "ok", "url", Backend.save(name.replace(".php", ""), r.fileNames.get("uploaded_file"), b));
        }
        return null;
    }

    // ---------------------------------------------------------------- profile

    /** The answer of every login: the values the app keeps as its login state. */
    static Map<String, Object> user(Store.User u) {
        return map("status", "ok", "userid", u.id, "token", u.token, "username", u.username, "name", u.name, "email", u.email,
                "mobile", u.mobile, "image", u.image);
    }

    static Object profile(String name, Backend.Req r) throws Exception {
        if (name.matches("(add|get|delete|empty)cart\\.php|getcount\\.php|getprice\\.php")) return Shop.cart(name, r);
        Store.User u = Store.userByToken(r.s("token"));
        switch (name) {
            case "login_email.php": {
                Store.User x = Store.userByLogin(r.s("username"));
                return x != null && x.password.equals(r.s("password")) ? user(x) : refuse("نام کاربری یا رمز عبور اشتباه است");
            }
            case "login_mobile.php": {
                Store.User x = Store.userByMobile(r.s("mobile"));
                return x != null ? user(x) : refuse("کاربری با این شماره موبایل ثبت نشده است");
            }
            case "reg.php":
                if (r.s("username").isEmpty() || r.s("mobile").isEmpty() || r.s("password").isEmpty())
                    return refuse("نام کاربری، شماره موبایل و رمز عبور را وارد کنید");
                if (Store.userByLogin(r.s("username")) != null) return refuse("این نام کاربری قبلاً ثبت شده است");
                if (Store.userByMobile(r.s("mobile")) != null) return refuse("این شماره موبایل قبلاً ثبت شده است");
                return user(Store.addUser(r.s("username"), r.s("mobile"), r.s("password")));
            case "set_mobile.php": {
                Store.User x = r.s("email").isEmpty() ? null : Store.userByLogin(r.s("email"));
                if (x == null) return refuse("حسابی با این ایمیل یافت نشد");
                if (!x.mobile.equals("null")) return refuse("برای این حساب قبلاً شماره موبایل ثبت شده است");
                if (Store.userByMobile(r.s("mobile")) != null) return refuse("این شماره موبایل قبلاً ثبت شده است");
                x.mobile = Store.mobile(r.s("mobile"));
                return user(x);
            }
            case "addpost.php": {
                // A message to the site, from a guest too (the app then sends its fallback token): kept
                // as a pending post, as WordPress keeps posts awaiting review.
                if (r.s("subject").isEmpty() || r.s("des").isEmpty()) return refuse("موضوع و متن پیام را وارد کنید");
                Wp.Post p = new Wp.Post();
                p.id = Wp.main.posts.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
                p.title = r.s("subject");
                p.content = r.s("des");
                p.author = u == null ? "مهمان" : u.name.equals("null") ? u.username : u.name;
                p.status = "pending";
                p.date = Backend.now("yyyy-MM-dd'T'HH:mm:ss");
                Wp.main.posts.add(p);
                return map("status", "ok");
            }
            case "userdelete.php": {
                // Only an account still waiting for its mobile (an e-mail login left at Set_mobile).
                Store.User x = r.s("email").isEmpty() ? null : Store.userByLogin(r.s("email"));
                if (x == null || !x.mobile.equals("null")) return refuse("حسابی برای حذف یافت نشد");
                Store.removeUser(x);
                return map("status", "ok");
            }
        }
        if (u == null) return refuse("ابتدا وارد حساب کاربری شوید");
        switch (name) {
            case "userinfo.php":
                return map("status", "ok", "info", map("id", u.id, "username", u.username, "name", u.name, "email", u.email,
                        "mobile", u.mobile, "image", u.image, "uni_field", u.uni_field, "city", u.city, "expert", u.expert,
                        "biography", u.biography, "privacy", u.privacy));
            case "edituser.php":
                Store.User byName = Store.userByLogin(r.s("username")), byMail = Store.userByLogin(r.s("email"));
                if (byName != null && byName != u) return refuse("این نام کاربری قبلاً ثبت شده است");
                if (byMail != null && byMail != u) return refuse("این ایمیل قبلاً ثبت شده است");
                if (!r.s("mobile").isEmpty() && Store.userByMobile(r.s("mobile")) != null && Store.userByMobile(r.s("mobile")) != u)
                    return refuse("این شماره موبایل قبلاً ثبت شده است");
                for (String k : new String[]{"username", "name", "email", "mobile", "uni_field", "city", "expert", "biography", "privacy"})
                    if (r.p(k) != null)
                        Store.User.class.getField(k).set(u, r.s(k).isEmpty() ? "null" : k.equals("mobile") ? Store.mobile(r.s(k)) : r.s(k));
                return user(u);
            case "upload.php": {
                byte[] b = file(r);
                if (b == null) return refuse("تصویری ارسال نشد");
                u.image = Backend.save("users", u.id + "-" + (++seq) + ".jpg", b);
                return map("status", "ok", "image", u.image);
            }
            case "delete.php":
                u.image = "null";
                return map("status", "ok");
            case "newpassword.php":
                if (r.s("password").isEmpty() || !r.s("password").equals(r.s("repassword")))
                    return refuse("رمز عبور و تکرار آن یکسان نیستند");
                u.password = r.s("password");
                return map("status", "ok");
        }
        return null;
    }

    /** The file part "uploaded_file", or else the base64 JPEG field "image" (as the app's upload tasks send them). */
    static byte[] file(Backend.Req r) {
        byte[] b = r.files.get("uploaded_file");
        if (b != null && b.length > 0) return b;
        String img = r.s("image");
        return img.isEmpty() || img.equals("null") ? null : Base64.getMimeDecoder().decode(img);
    }

    static String fileName(Backend.Req r, String ext) {
        byte[] b = r.files.get("uploaded_file");
        String n = b != null && b.length > 0 ? r.fileNames.get("uploaded_file") : "file" + ext;
        return ++seq + "-" + n.substring(n.lastIndexOf('/') + 1);
    }

    // ---------------------------------------------------------------- Nogram (club/, nodejs/)

    static Object club(String name, Backend.Req r) {
        switch (name) {
            case "getmyimages.php":
                return Store.posts().stream().filter(p -> p.userid.equals(r.s("userid")))
                        .map(p -> map("id", p.id, "userid", p.userid, "image", p.image, "content", p.content, "date", p.date,
                                "time", p.time, "type", p.type)).collect(Collectors.toList());
            case "getuser.php": {
                Store.User u = Store.user(r.s("userid"));
                return u == null ? list() : list(map("userid", u.id, "username", u.username, "name", u.name, "image", u.image));
            }
            case "getcounts.php":
                return String.valueOf(Store.unseen(r.s("userid")));
        }
        return null;
    }

    static Object nodejs(String name, Backend.Req r) throws Exception {
        switch (name) {
            case "upload.php":
            case "uploadvideo.php": {
                boolean video = name.equals("uploadvideo.php");
                byte[] b = file(r);
                if (Store.user(r.s("userid")) == null) return refuse("کاربر یافت نشد");
                if (b == null) return refuse("فایلی ارسال نشد");
                String url = Backend.save("nogram", fileName(r, video ? ".mp4" : ".jpg"), b);
                Store.Post p = Store.addPost(r.s("userid"), url, r.s("content"), video ? "video" : "image");
                return map("status", "ok", "id", p.id, "image", url);
            }
            case "uploadfile.php":
            case "uploadimage.php":
            case "uploadfile_group.php":
            case "uploadimage_group.php": {
                byte[] b = file(r);
                if (b == null) return refuse("فایلی ارسال نشد");
                Store.Upload f = new Store.Upload();
                f.userid = r.s("myuserid");
                f.to = r.s(name.contains("group") ? "groupid" : "friendid");
                f.militime = r.s("militime");
                f.type = r.s("type");
                f.url = Backend.save("chat", fileName(r, ".jpg"), b);
                Store.addUpload(f);
                return map("status", "ok", "url", f.url);
            }
            case "groupcreate.php":
            case "editgroup.php": {
                boolean create = name.equals("groupcreate.php");
                Store.Group g = create ? null : Store.group(r.s("idgroup")), same = Store.groupByIdname(r.s("idname"));
                if (create ? Store.user(r.s("userid")) == null : g == null) return refuse(create ? "کاربر یافت نشد" : "گروه یافت نشد");
                if (same != null && same != g) return map("status", "exist");
                if (r.s("idname").isEmpty() || r.s("name").isEmpty()) return refuse("آیدی و نام گروه را وارد کنید");
                byte[] b = file(r);
                synchronized (Store.class) {
                    if (create) g = Store.addGroup(r.s("userid"));
                    g.idname = r.s("idname");
                    g.name = r.s("name");
                    g.description = r.s("des");
                    g.type = r.s("type").equals("1") ? "1" : "0";
                    g.category = r.s("category");
                    g.link = "https://nogram.example/jointo/" + g.idname;
                    if (b != null) g.image = Backend.save("groups", g.id + "-" + (++seq) + ".jpg", b);
                }
                return map("status", "ok", "id", g.id, "idname", g.idname, "name", g.name, "description", g.description,
                        "image", g.image, "type", g.type, "category", g.category, "creator", g.creator, "link", g.link);
            }
            case "getgroupid.php": {
                List<Store.Group> mine = Store.groups().stream().filter(g -> g.creator.equals(r.s("userid"))).collect(Collectors.toList());
                return mine.isEmpty() ? refuse("گروهی یافت نشد") : map("status", "ok", "id", mine.get(mine.size() - 1).id);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- Gravity Forms

    /** POST forms/<id>/submissions with input_<field id>; GET forms/<id>/entries reads them back, newest first. */
    static Object form(Backend.Req r) {
        String[] p = r.path.split("/");   // "", wp-json, gf, v2, forms, 4, submissions
        String id = p.length > 5 ? p[5] : "", what = p.length > 6 ? p[6] : "";
        Form f = s.forms.get(id);
        if (f == null) return error(404, "not_found", "Form not found");
        List<Map<String, Object>> l = entries.computeIfAbsent(id, k -> new ArrayList<>());
        if (r.method.equals("GET") && what.equals("entries")) {
            List<Map<String, Object>> rev = new ArrayList<>(l);
            Collections.reverse(rev);
            return map("total_count", l.size(), "entries", rev);
        }
        // Only the entries GET and the submissions POST under forms/<id> are served here, while
        // Gravity Forms v2 also serves the form itself and single entries.
        if (!r.method.equals("POST") || !what.equals("submissions")) return null;
        Map<String, String> messages = new LinkedHashMap<>();
        // Entries here hold only id, form_id, date_created and the field values, while Gravity
        // Forms entries also carry status, source URL, IP, user agent and more.
        Map<String, Object> entry = map("id", null, "form_id", id, "date_created", Backend.now("yyyy-MM-dd HH:mm:ss"));
        f.fields.forEach((k, field) -> {
            String v = r.s("input_" + k);
            if (field.required && v.isEmpty()) messages.put(k, "لطفاً «" + field.label + "» را وارد کنید.");
            else if (field.email && !v.isEmpty() && !v.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) messages.put(k, "ایمیل وارد شده معتبر نیست.");
            entry.put(k, v);
        });
        if (!messages.isEmpty())
            return map("is_valid", false, "error", messages.values().iterator().next(), "validation_messages", messages);
        entry.put("id", String.valueOf(++seq));
        l.add(entry);
        return map("is_valid", true, "entry_id", entry.get("id"), "confirmation_message", "با تشکر، اطلاعات شما ثبت شد.");
    }
}
