/*
 * Holds the app's server endpoint addresses as string constants: app scripts, the wp/v2 post and
 * comment routes, gf/v2 form submissions, a wc/v3 store API, a job host, a film site and a socket
 * server. Interface fields are implicitly public static final, and values built with + from other
 * constants are still compile-time constants. The compiler inlines them into the classes that use
 * them, so a change here needs those classes recompiled. Most values end in '=', '/' or 'page='
 * and stay incomplete until the caller appends a token, id, page number or search text.
 */
package com.altalor.app.Interface;

/**
 * There are no methods, so callers read fields as Base_url.url_x or implement the interface to use
 * the names unqualified.
 */
public interface Base_url {
    /**
     * Ends in 'token=', so the caller's token goes directly after it; url_userinfo,
     * url_deleteimage and url_upload follow the same pattern.
     */
    String url_contactus = "https://portal.example/app/profile/addpost.php?token=";
    String url_share = "https://portal.example/app/share.php";
    String url_sharing = "https://portal.example/app/sharing.php";
    String url_rate = "https://portal.example/app/rateapp.php";
    String url_userinfo = "https://portal.example/app/profile/userinfo.php?token=";
    String url_deleteimage = "https://portal.example/app/profile/delete.php?token=";
    String url_upload = "https://portal.example/app/profile/upload.php?token=";
    String url_register = "https://portal.example/app/profile/reg.php";
    /**
     * Takes a mobile number as its last query value, while url_userdelete further down takes an
     * email and calls a different script.
     */
    String url_deleteuser = "https://portal.example/app/profile/deleteuser.php?mobile=";
    String url_forget = "https://portal.example/app/profile/forget.php";
    String url_set_mobile = "https://portal.example/app/profile/set_mobile.php";
    String url_code = "https://portal.example/app/profile/chkcode.php";
    String url_login_mobile = "https://portal.example/app/profile/login_mobile.php";
    String url_login_email = "https://portal.example/app/profile/login_email.php";
    String url_login = "https://portal.example/app/profile/login.php";
    String url_edituser = "https://portal.example/app/profile/edituser.php";
    String url_userdelete = "https://portal.example/app/profile/userdelete.php?email=";
    String url_slider = "https://portal.example/app/slider.php";
    String url_popup = "https://portal.example/app/popup.php";
    /**
     * Paged listing: appending 2 gives a query ending '_embed&page=2'. _embed asks the wp/v2 API
     * to inline linked resources such as featured media in each post. With no per_page, the
     * server's default page size applies.
     */
    String url_posts = "https://portal.example/wp-json/wp/v2/posts?_embed&page=";
    /**
     * The search text is appended raw after 'search=', so characters such as '&', '#' or spaces
     * must be URL-encoded first or they will cut or change the query.
     */
    String url_searchpost = "https://portal.example/wp-json/wp/v2/posts?_embed&orderby=relevance&search=";
    /**
     * Film-site listing under the /film path, asking for random order with page= left open.
     */
    String url_videos = "https://portal.example/film/wp-json/wp/v2/posts?_embed&orderby=rand&page=";
    String url_searchvideo = "https://portal.example/film/wp-json/wp/v2/posts?_embed&orderby=relevance&search=";
    /**
     * Takes a categories value appended by the caller; url_showpost does the same on the main
     * site.
     */
    String url_showvideo = "https://portal.example/film/wp-json/wp/v2/posts?_embed&categories=";
    String url_showpost = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=";
    /**
     * per_page=4 with random order and an appended category gives a small related set;
     * url_relatedvideo asks for 6 on the film site.
     */
    String url_relatedpost = "https://portal.example/wp-json/wp/v2/posts?_embed&per_page=4&orderby=rand&categories=";
    String url_relatedvideo = "https://portal.example/film/wp-json/wp/v2/posts?_embed&per_page=6&orderby=rand&categories=";
    String url_view = "https://portal.example/app/viewpost.php?post_id=";
    String url_viewvideo = "https://portal.example/app/viewvideo.php?post_id=";
    String url_sale = "https://portal.example/app/sale.php?post_id=";
    /**
     * Each category listing fixes a categories value and leaves page= open. Values such as
     * 26+16238 hold two numbers joined by '+', and the app sends them exactly as written.
     */
    String url_shahrsazi_maghale = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=8&page=";
    String url_shahrsazi_jozve = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=18465&page=";
    String url_shahrsazi_proje = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=26+16238&page=";
    String url_mekanik_maghale = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=16&page=";
    String url_mekanik_jozve = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=18461&page=";
    String url_mekanik_proje = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=31+16233&page=";
    String url_omran_maghale = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=11&page=";
    String url_omran_jozve = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=18463&page=";
    String url_omran_proje = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=24+16236&page=";
    String url_memari_maghale = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=14&page=";
    String url_memari_jozve = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=18464&page=";
    String url_memari_proje = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=25+16237&page=";
    String url_modiriat = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=6&page=";
    String url_mshimi_maghale = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=9&page=";
    String url_mshimi_polimer = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=10034&page=";
    String url_mshimi_jozve = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=18466&page=";
    String url_mshimi_proje = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=28+16240&page=";
    String url_computer_mohandesi = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=18&page=";
    String url_computer_it = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=14259&page=";
    String url_computer_graphic = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=22&page=";
    String url_mohandesi_mavad = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=15&page=";
    String url_mohandesi_madan = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=13&page=";
    String url_mohandesi_nasaji = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=17087&page=";
    String url_mohandesi_hse = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=34058&page=";
    String url_mohandesi_pezeshki = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=17&page=";
    String url_sayer_honar = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=20&page=";
    String url_sayer_hoghoogh = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=20910&page=";
    String url_sayer_adabiat = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=14950&page=";
    String url_sayer_ravanshenasi = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=13353&page=";
    String url_sayer_sayer = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=5+13354&page=";
    String url_sayer_ejtemai = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=26851&page=";
    String url_paye_pezshki = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=21&page=";
    String url_paye_sayer = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=18446&page=";
    String url_paye_fizik = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=26850&page=";
    String url_paye_zist = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=4&page=";
    String url_paye_shimi = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=17088&page=";
    String url_keshavarzi_fazayesabz = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=12&page=";
    String url_keshavarzi_keshavarzi = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=19&page=";
    String url_keshavarzi_mohitzist = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=18487+18888&page=";
    String url_sanaye = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=10&page=";
    String url_bargh_maghale = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=7&page=";
    String url_bargh_jozve = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=18462&page=";
    String url_bargh_proje = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=27+16234&page=";
    String url_khabar_hamayesh = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=16183&page=";
    String url_khabar_daneshgah = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=16185&page=";
    String url_khabar_pajoohesh = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=25338&page=";
    String url_khabar_fanavari = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=22538&page=";
    String url_narmafzar = "https://portal.example/wp-json/wp/v2/posts?_embed&categories=23&page=";
    String url_ads = "https://portal.example/app/ads.php";
    String url_update = "https://portal.example/app/updateapp.php";
    String url_upload_project = "https://portal.example/app/uploadproject.php";
    String url_upload_translate = "https://portal.example/app/uploadtarjome.php";
    String url_upload_kahroba = "https://portal.example/app/uploadkahroba.php";
    String url_upload_article = "https://portal.example/app/uploadarticle.php";
    String url_upload_video = "https://portal.example/app/uploadvideo.php";
    String url_kahroba = "https://portal.example/app/kahroba.php";
    /**
     * The number in each path selects which form receives the submission. These URLs end with no
     * query part and include no key_secret, unlike the store URLs.
     */
    String url_send_project = "https://portal.example/wp-json/gf/v2/forms/1/submissions";
    String url_send_translate = "https://portal.example/wp-json/gf/v2/forms/4/submissions";
    String url_send_kahroba = "https://portal.example/wp-json/gf/v2/forms/3/submissions";
    String url_send_video = "https://portal.example/wp-json/gf/v2/forms/8/submissions";
    String url_send_article = "https://portal.example/wp-json/gf/v2/forms/5/submissions";
    /**
     * Takes a post id after 'post='. Video comments live on the film site and job comments on the
     * job host, so a post id must go to the host it came from.
     */
    String url_comment = "https://portal.example/wp-json/wp/v2/comments?post=";
    String url_relatedjob = "http://job.portal.example/wp-json/wp/v2/posts?_embed&per_page=8&categories=";
    String url_comment_video = "https://portal.example/film/wp-json/wp/v2/comments?post=";
    String url_searchvideo_post = "https://portal.example/film/wp-json/wp/v2/posts?_embed&per_page=6&orderby=relevance&search=";

    /**
     * Asks for child categories of a fixed parent on the film site, up to 20 per call.
     * url_video_category_sayer sets no per_page, so the server's default size limits it.
     */
    String url_video_category_narmafzar = "https://portal.example/film/wp-json/wp/v2/categories?parent=2&per_page=20";
    String url_video_category_mabahes = "https://portal.example/film/wp-json/wp/v2/categories?parent=6&per_page=20";
    String url_video_category_barname = "https://portal.example/film/wp-json/wp/v2/categories?parent=9&per_page=20";
    String url_video_category_sayer = "https://portal.example/film/wp-json/wp/v2/categories?parent=26";

    /**
     * Upload and group scripts under app/nodejs; they end with no query part.
     */
    String url_nogram_upload = "https://portal.example/app/nodejs/uploadfile.php";
    String url_nogram_uploadfile_group = "https://portal.example/app/nodejs/uploadfile_group.php";
    String url_nogram_uploadimage = "https://portal.example/app/nodejs/uploadimage.php";
    String url_nogram_uploadimage_group = "https://portal.example/app/nodejs/uploadimage_group.php";
    String url_create_group = "https://portal.example/app/nodejs/groupcreate.php";
    String url_edit_group = "https://portal.example/app/nodejs/editgroup.php";

    /**
     * Job-site listings fix per_page=20 and leave page= open, so page n covers results 20(n-1)+1
     * to 20n. For example, page 3 covers results 41 to 60.
     */
    String url_job = "http://job.portal.example/wp-json/wp/v2/posts?_embed&per_page=20&page=";
    String url_job_memari = "http://job.portal.example/wp-json/wp/v2/posts?_embed&categories=8&per_page=20&page=";
    String url_job_sayer = "http://job.portal.example/wp-json/wp/v2/posts?_embed&categories=10&per_page=20&page=";
    String url_job_modiriat = "http://job.portal.example/wp-json/wp/v2/posts?_embed&categories=11&per_page=20&page=";
    String url_job_omran = "http://job.portal.example/wp-json/wp/v2/posts?_embed&categories=6&per_page=20&page=";
    String url_job_bargh = "http://job.portal.example/wp-json/wp/v2/posts?_embed&categories=3&per_page=20&page=";
    String url_job_computer = "http://job.portal.example/wp-json/wp/v2/posts?_embed&categories=5&per_page=20&page=";
    String url_job_sanaye = "http://job.portal.example/wp-json/wp/v2/posts?_embed&categories=7&per_page=20&page=";
    String url_job_mekanik = "http://job.portal.example/wp-json/wp/v2/posts?_embed&categories=4&per_page=20&page=";
    String url_job_gerafist = "http://job.portal.example/wp-json/wp/v2/posts?_embed&categories=12&per_page=20&page=";
    String url_job_mshimi = "http://job.portal.example/wp-json/wp/v2/posts?_embed&categories=1915&per_page=20&page=";
    String url_job_akhbar = "http://job.portal.example/wp-json/wp/v2/posts?_embed&categories=3915&per_page=20&page=";
    String url_job_vije = "http://job.portal.example/wp-json/wp/v2/posts?_embed&categories=15&per_page=20&page=";
    /**
     * Search text goes after 'search=' unencoded, so it needs URL-encoding as with url_searchpost.
     */
    String url_searchjob = "http://job.portal.example/wp-json/wp/v2/posts?_embed&per_page=20&orderby=relevance&search=";
    String url_comment_job = "http://job.portal.example/wp-json/wp/v2/comments?post=";
    /**
     * Base of the film site's wp/v2 API, ending in '/' so a route name such as 'posts' can be
     * appended directly.
     */
    String base_video = "https://portal.example/film/wp-json/wp/v2/";
    String url_send_job = "https://portal.example/wp-json/gf/v2/forms/7/submissions";
    String url_report = "https://portal.example/wp-json/gf/v2/forms/9/submissions";
    String url_contact_us = "https://portal.example/wp-json/gf/v2/forms/2/submissions";
    /**
     * Query fragment passed to the wc/v3 store API. It has no leading '?' or '&', so each store
     * URL below puts it right after '?' and follows it with '&'. Since it is inlined into each of
     * those URLs, editing it changes all of them.
     */
    String key_secret = "consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET";
    /**
     * Must stay above its users, because Java rejects a field initializer that names a later field
     * by its simple name. Constants built from it follow it, but the literals above and a few
     * below, such as url_shop_comment and base_server, repeat the host. A host change must edit
     * those as well.
     */
    String base_url = "https://portal.example/";
    /**
     * Evaluates to base_url followed by 'wp-json/wp/v2/'; base_shop, base_form and base_club add
     * their own paths the same way.
     */
    String base_jason = base_url + "wp-json/wp/v2/";
    String base_shop = base_url + "wp-json/wc/v3/";
    String base_form = base_url + "wp-json/gf/v2/";
    String base_club = base_url + "app/club/";
    /**
     * Product list for one category: appending, for example, 15 makes the query end in
     * '&category=15'. The query already limits results to published, in-stock items.
     */
    String url_shop_productlist = base_shop + "products?" + key_secret + "&status=publish&stock_status=instock&category=";
    String url_shop_product = base_shop + "products/";
    /**
     * Written out with wc/v2 instead of base_shop's wc/v3 and without key_secret, so it does not
     * follow base_url and carries no credentials by itself.
     */
    String url_shop_comment = "https://portal.example/wp-json/wc/v2/products/";
    String url_shop_order = base_shop + "orders?" + key_secret;
    String url_shop_orderlist = base_shop + "orders?" + key_secret + "&customer=";
    /**
     * Order, product and customer paths end in '/' and carry no key_secret; the caller appends the
     * id and any query after it.
     */
    String url_shop_orderupdate = base_shop + "orders/";
    String url_shop_send_comment = base_shop + "products/reviews?" + key_secret + "&product_id=";
    String url_shop_related = base_shop + "products?" + key_secret + "&status=publish&stock_status=instock&per_page=4&orderby=rand&category=";
    /**
     * orderby=include with the search text appended last, so that text needs URL-encoding.
     */
    String url_shop_search = base_shop + "products?" + key_secret + "&orderby=include&search=";
    /**
     * Payment scripts on the app host: send.php takes a price and sendupdate.php a resnum. The two
     * URLs after verify.php are written out and point to a separate host, not base_url.
     */
    String url_shop_send_update = base_url + "app/pay/sendupdate.php?resnum=";
    String url_shop_verify_saman = base_url + "app/pay/verify.php";
    String url_shop_send_bank = base_url + "app/pay/send.php?price=";
    String url_shop_gettoken_saman = "https://sep.shaparak.ir/MobilePG/MobilePayment";
    String url_shop_send_saman = "https://sep.shaparak.ir/OnlinePG/OnlinePG?token=";
    String url_shop_coupons = base_shop + "coupons?" + key_secret + "&code=";
    String url_shop_downloads = base_shop + "customers/";

    /**
     * Random-order store listing that leaves out products tagged 41180 or 42332, given as a
     * comma-separated tag_exclude list. It repeats the wc/v3 path by hand instead of using
     * base_shop, which gives the same string.
     */
    String url_shop = base_url + "wp-json/wc/v3/products?" + key_secret + "&status=publish&stock_status=instock&orderby=rand&tag_exclude=41180,42332&page=";
    /**
     * Child categories under a fixed parent. Only amoozesh and tarh raise per_page to 20, and
     * madrese also omits order=desc, so the others rely on server defaults.
     */
    String url_shop_category_tajhizat = base_shop + "products/categories?" + key_secret + "&order=desc&parent=41180";
    String url_shop_category_bazar = base_shop + "products/categories?" + key_secret + "&order=desc&parent=41666";
    String url_shop_category_amoozesh = base_shop + "products/categories?" + key_secret + "&order=desc&parent=37762&per_page=20";
    String url_shop_category_madrese = base_shop + "products/categories?" + key_secret + "&parent=40834";
    String url_shop_category_tarh = base_shop + "products/categories?" + key_secret + "&order=desc&parent=37701&per_page=20";
    String url_shop_category_doreh1 = base_shop + "products/categories?" + key_secret + "&order=desc&parent=37141";
    String url_shop_category_doreh2 = base_shop + "products/categories?" + key_secret + "&order=desc&parent=37079";

    /**
     * Course listing excludes tags 41180, 40834, 41666, 37701 and 37762, the same numbers that
     * appear as parent values in the category URLs above.
     */
    String url_course = base_shop + "products?" + key_secret + "&status=publish&stock_status=instock&orderby=rand&tag_exclude=41180,40834,41666,37701,37762&page=";

    /**
     * Socket server address with an explicit port 3000 and a trailing '/'. Unlike the app scripts,
     * it is written out instead of built on base_url.
     */
    String base_server = "http://portal.example:3000/";
    String get_idgroup = base_url + "app/nodejs/getgroupid.php?userid=";

    String upload_image = base_url + "app/nodejs/upload.php";
    String upload_video = base_url + "app/nodejs/uploadvideo.php";

    String url_getuser = base_url + "app/club/getuser.php?userid=";
    /**
     * Uses a custom 'charge' scheme instead of http.
     */
    String finish_charge = "charge://portal.example";
    String charge = "https://chr724.ir/services/v3/EasyCharge/topup";
    String url_empty_cart = base_url+"app/profile/emptycart.php?userid=";
    String url_getprice = base_url+"app/profile/getprice.php?user=";
    /**
     * url_addcart and url_removecart call the same addcart.php and differ only in the check value,
     * add versus manfi; the user value is appended last.
     */
    String url_addcart = base_url+"app/profile/addcart.php?check=add&user=";
    String url_removecart = base_url+"app/profile/addcart.php?check=manfi&user=";
    String url_getmyimages = base_url+"app/club/getmyimages.php?userid=";
    String url_getcart = base_url+"app/profile/getcart.php?user=";
    String url_deletecart = base_url+"app/profile/deletecart.php?idcart=";
    String url_getcount = base_url+"app/profile/getcount.php?user=";
    String url_check_count = base_url+"app/club/getcounts.php?userid=";
    /**
     * Base folder for profile scripts, ending in '/' so a script file name can be appended.
     */
    String url_profile = base_url+"app/profile/";
}
