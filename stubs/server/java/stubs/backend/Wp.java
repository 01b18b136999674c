package stubs.backend;

/*
 * Stand-in for the WordPress REST API (wp-json/wp/v2: posts, categories, comments, pages) of the
 * app's three WordPress sites: the article site, the video site under /film and the job site.
 * Seeds: posts.json, videos.json, jobs.json.
 */

import static stubs.backend.Backend.error;
import static stubs.backend.Backend.list;
import static stubs.backend.Backend.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

final class Wp {

    static Wp main, film, job;

    static final class Cat {
        int id, parent;
        String name;
    }

    /** meta: the video site's custom fields (teacher, content, tm_video_file, video_duration). */
    static final class Post {
        int id, views;
        String date, title, content, author, media, status = "publish";
        List<Integer> cats = new ArrayList<>();
        Map<String, String> meta;
    }

    static final class Comment {
        int id, post, parent;
        String author_name, author_email, content, date;
    }

    List<Cat> cats = new ArrayList<>();
    List<Post> posts = new ArrayList<>();
    List<Post> pages = new ArrayList<>();
    List<Comment> comments = new ArrayList<>();
    transient String base;

    static void load() throws Exception {
        main = site("posts.json", "https://portal.example");
        film = site("videos.json", "https://portal.example/film");
        job = site("jobs.json", "http://job.portal.example");
    }

    static Wp site(String file, String base) throws Exception {
        Wp w = Backend.seed(file, Wp.class);
        w.base = base;
        return w;
    }

    Object route(Backend.Req r, String p) {
        boolean get = r.method.equals("GET");
        if (get && p.equals("/wp-json/wp/v2/posts")) return posts(r);
        if (get && p.equals("/wp-json/wp/v2/categories")) return categories(r);
        if (get && p.equals("/wp-json/wp/v2/comments")) return comments(r);
        // Any caller may comment here and the comment comes back approved, whereas WordPress by
        // default refuses REST comments from callers who are not logged in (401) and needs a valid
        // e-mail, not just a non-empty one.
        if (r.method.equals("POST") && p.equals("/wp-json/wp/v2/comments")) return comment(r);
        if (get && p.startsWith("/wp-json/wp/v2/pages/")) {
            for (Post page : pages)
                if (p.equals("/wp-json/wp/v2/pages/" + page.id))
                    return map("id", page.id, "link", base + "/?page_id=" + page.id, "title", map("rendered", page.title),
                            "content", map("rendered", page.content));
            return error(404, "rest_post_invalid_id", "Invalid post ID.");
        }
        return null;
    }

    /** categories ("26+16238" arrives as "26 16238"), search, orderby date|rand|relevance, status, per_page, page. */
    Object posts(Backend.Req r) {
        Set<Integer> in = ids(r.s("categories"));
        // Any requested status is served with no login check, while WordPress refuses statuses
        // other than publish to callers who cannot edit posts.
        String q = r.s("search").toLowerCase(), status = r.p("status") == null ? "publish" : r.s("status");
        List<Post> l = posts.stream()
                .filter(x -> x.status.equals(status))
                .filter(x -> in.isEmpty() || x.cats.stream().anyMatch(in::contains))
                .filter(x -> q.isEmpty() || (x.title + " " + x.content).toLowerCase().contains(q))
                .sorted(Comparator.comparing((Post x) -> x.date).reversed())
                .collect(Collectors.toList());
        if (r.s("orderby").equals("rand")) Collections.shuffle(l, new Random(l.size()));
        // Titles holding the search text come first, with date order kept otherwise. This runs
        // even with no search term, where WordPress answers 400.
        if (r.s("orderby").equals("relevance")) l.sort(Comparator.comparing((Post x) -> !x.title.toLowerCase().contains(q)));
        int per = Backend.per(r, 10), pages = (l.size() + per - 1) / per;
        // With no matching posts, page 2 or higher already gives this error, whereas WordPress
        // gives it only when some post matches and otherwise answers an empty list.
        if (r.i("page", 1) > Math.max(pages, 1))
            return error(400, "rest_post_invalid_page_number", "The page number requested is larger than the number of pages available.");
        return Backend.page(l, r, 10).stream().map(this::json).collect(Collectors.toList());
    }

    Map<String, Object> json(Post p) {
        List<Object> terms = new ArrayList<>();
        for (int id : p.cats) terms.add(map("id", id, "name", cat(id).name, "taxonomy", "category", "link", base + "/?cat=" + id));
        Map<String, Object> m = map("id", p.id, "date", p.date, "type", "post", "status", p.status, "link", base + "/?p=" + p.id,
                "title", map("rendered", p.title), "content", map("rendered", p.content), "categories", p.cats,
                "post-meta-fields", map("post_views_count", list(String.valueOf(p.views))),
                "_embedded", map("author", list(map("name", p.author)),
                        "wp:featuredmedia", p.media == null ? list() : list(map("source_url", p.media)),
                        "wp:term", list(terms, list())));
        if (p.meta != null) {
            Map<String, Object> fields = map("ct_total_count", list(String.valueOf(p.views)));
            p.meta.forEach((k, v) -> fields.put(k, list(v)));
            m.put("post_meta_fields", fields);
        }
        return m;
    }

    Cat cat(int id) {
        for (Cat c : cats) if (c.id == id) return c;
        Cat c = new Cat();
        c.id = id;
        c.name = String.valueOf(id);
        return c;
    }

    Object categories(Backend.Req r) {
        int parent = r.i("parent", -1);
        List<Object> l = new ArrayList<>();
        for (Cat c : cats)
            if (parent < 0 || c.parent == parent)
                l.add(map("id", c.id, "count", posts.stream().filter(x -> x.cats.contains(c.id)).count(), "link", base + "/?cat=" + c.id,
                        "name", c.name, "parent", c.parent, "taxonomy", "category"));
        return Backend.page(l, r, 10);
    }

    Object comments(Backend.Req r) {
        // Every matching comment comes back newest first and unpaged, while WordPress pages
        // comments ten at a time by default.
        int post = r.i("post", -1);
        return comments.stream().filter(c -> post < 0 || c.post == post)
                .sorted(Comparator.comparing((Comment c) -> c.date).reversed())
                .map(this::json).collect(Collectors.toList());
    }

    Map<String, Object> json(Comment c) {
        String avatar = "https://portal.example/wp-content/uploads/avatar.png";
        return map("id", c.id, "post", c.post, "parent", c.parent, "author_name", c.author_name, "date", c.date,
                "content", map("rendered", "<p>" + Backend.esc(c.content) + "</p>\n"), "status", "approved",
                "author_avatar_urls", map("24", avatar, "48", avatar, "96", avatar));
    }

    /** Anonymous comment, as WordPress takes it: post, author_name, author_email, content. */
    Object comment(Backend.Req r) {
        int post = r.i("post", -1);
        if (posts.stream().noneMatch(x -> x.id == post)) return error(400, "rest_comment_invalid_post_id", "Sorry, you are not allowed to create this comment without a post.");
        if (r.s("author_name").isEmpty() || r.s("author_email").isEmpty())
            return error(400, "rest_comment_author_data_required", "Creating a comment requires valid author name and email values.");
        if (r.s("content").isEmpty()) return error(400, "rest_comment_content_invalid", "Invalid comment content.");
        Comment c = new Comment();
        c.id = comments.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        c.post = post;
        c.parent = r.i("parent", 0);
        c.author_name = r.s("author_name");
        c.author_email = r.s("author_email");
        c.content = r.s("content");
        c.date = Backend.now("yyyy-MM-dd'T'HH:mm:ss");
        comments.add(c);
        return Backend.json(201, json(c));
    }

    /** View counter of viewpost.php / viewvideo.php; false when there is no such post. */
    boolean view(int id) {
        for (Post p : posts)
            if (p.id == id) {
                p.views++;
                return true;
            }
        return false;
    }

    static Set<Integer> ids(String s) {
        return java.util.Arrays.stream(s.split("[ ,+]")).filter(x -> x.matches("\\d+")).map(Integer::valueOf).collect(Collectors.toSet());
    }
}
