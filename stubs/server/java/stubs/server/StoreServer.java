/*
 * Stand-in for the store back end, which can't be reached from here. Tests start it on a free
 * loopback port with StoreServer.start(0); the README's start command runs main(). Every answer is
 * computed from stubs/server/store-data.json (or the file named by -Dstore.data) and the request.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public final class StoreServer {
    private static final List<String> ADD_ONS =
            List.of("white_label_feature", "multisite_support_feature", "language_support_feature");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final String base;
    private final JsonObject data;
    private final JsonObject store;

    private StoreServer(HttpServer http, String base, JsonObject data) {
        this.http = http;
        this.base = base;
        this.data = data;
        this.store = data.getAsJsonObject("store");
        for (String name : ADD_ONS) {
            setAddOn(name, 0);
        }
    }

    public static StoreServer start(int port) throws IOException {
        String text = Files.readString(Path.of(System.getProperty("store.data", "stubs/server/store-data.json")));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        StoreServer server = new StoreServer(http, base, JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject());
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("store.port", "8080"));
        System.out.println(start(port).baseUrl());
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void setAddOn(String name, int status) {
        if (!ADD_ONS.contains(name)) {
            throw new IllegalArgumentException("Unknown add-on: " + name);
        }
        JsonObject addOn = new JsonObject();
        addOn.addProperty("status", status);
        store.getAsJsonObject("theme").getAsJsonObject("subscription_add_ons").add(name, addOn);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement answer;
        try {
            String method = exchange.getRequestMethod();
            if (!method.equals("GET") && !method.equals("POST")) {
                throw new Failure(405, "Method not allowed: " + method);
            }
            Request request = new Request(exchange);
            synchronized (this) {
                answer = route(exchange.getRequestURI().getPath().replaceAll("^/+|/+$", ""), request);
            }
        } catch (Failure e) {
            status = e.status;
            answer = error(e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            answer = error("Bad request: " + e.getMessage());
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    private JsonElement route(String path, Request r) {
        return switch (path) {
            case "store" -> store(r);
            case "dashboard" -> dashboard();
            case "menu" -> menu(r.get("menu_name"));
            case "product-categories" -> productCategories(r);
            case "pages" -> pages(r.query.getOrDefault("include[]", List.of()));
            case "countries" -> data.get("countries");
            case "woocommerce-settings" -> wooCommerceSettings();
            case "user-details" -> data.get("customer");
            case "redeem-points-settings" -> data.get("redeem_points_settings");
            case "blog-categories" -> tree("blog_categories", 0, "category");
            case "post-data" -> postData(r);
            case "category-products", "products" -> paged(findProducts(r, p -> true), r);
            case "related-products" -> related(r);
            default -> throw new Failure(404, "Unknown path: /" + path);
        };
    }

    private JsonElement store(Request r) {
        if (!r.get("type").equals("getstore")) {
            return storeFor("");
        }
        String country = r.get("countrycode");
        JsonObject found = storeFor(country);
        if (found == null) {
            throw new Failure(404, "No store for country " + country);
        }
        JsonObject out = new JsonObject();
        out.addProperty("success", "true");
        out.add("data", found);
        return out;
    }

    private JsonObject storeFor(String country) {
        for (JsonElement e : store.getAsJsonArray("multisite_connected_stores")) {
            JsonObject site = e.getAsJsonObject();
            boolean match = country.isEmpty() ? site.get("is_parent").getAsInt() == 1
                    : site.get("country_iso").getAsString().equalsIgnoreCase(country);
            if (match) {
                JsonObject copy = store.deepCopy();
                site.entrySet().forEach(x -> {
                    if (!x.getKey().equals("is_parent") && !x.getKey().equals("country_iso")) {
                        copy.add(x.getKey(), x.getValue());
                    }
                });
                return copy;
            }
        }
        return null;
    }

    private JsonArray dashboard() {
        boolean pickup = store.getAsJsonObject("plugins").get("store_pickup_plugin").getAsInt() == 1;
        JsonArray out = new JsonArray();
        for (JsonObject section : list("dashboard")) {
            JsonObject item = new JsonObject();
            for (String key : List.of("id", "pos", "type", "name", "label")) {
                item.add(key, section.get(key));
            }
            String source = section.has("source") ? section.get("source").getAsString() : "products";
            item.add("value", switch (source) {
                case "product_categories" -> summaries("product_categories", "product_cat");
                case "blog_categories" -> summaries("blog_categories", "category");
                case "pages" -> pages(List.of());
                default -> {
                    Request query = new Request(section.getAsJsonObject("query"));
                    yield paged(findProducts(query, p -> true), query);
                }
            });
            JsonObject style = new JsonObject();
            style.add("view_type", section.get("view_type"));
            item.add("style", style);
            item.addProperty("allow_store_pickup", pickup && section.get("type").getAsString().equals("category"));
            out.add(item);
        }
        return out;
    }

    private JsonArray summaries(String list, String object) {
        JsonArray out = new JsonArray();
        for (JsonObject c : list(list)) {
            if (c.get("parent").getAsInt() == 0) {
                JsonObject o = new JsonObject();
                o.add("id", c.get("id"));
                o.add("name", c.get("name"));
                o.addProperty("link", link(object, c));
                o.add("title", rendered(c.get("name").getAsString()));
                out.add(o);
            }
        }
        return out;
    }

    private JsonArray menu(String name) {
        JsonElement items = data.getAsJsonObject("menus").get(name);
        if (items == null) {
            throw new Failure(404, "Menu not found: " + name);
        }
        return menuNodes(items.getAsJsonArray());
    }

    private JsonArray menuNodes(JsonArray items) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject m = e.getAsJsonObject();
            String object = m.get("object").getAsString();
            JsonArray children = menuNodes(m.has("children") ? m.getAsJsonArray("children") : new JsonArray());
            if (object.equals("custom")) {
                out.add(node(m.get("id"), m.get("title").getAsString(), m.get("url").getAsString(), object, "custom", "", children));
                continue;
            }
            String list = switch (object) {
                case "product_cat" -> "product_categories";
                case "category" -> "blog_categories";
                case "product" -> "products";
                case "post" -> "posts";
                case "page" -> "pages";
                default -> throw new IllegalStateException("menu object " + object);
            };
            JsonObject target = find(list, m.get("ref").getAsInt());
            String title = m.has("title") ? m.get("title").getAsString() : label(target);
            boolean taxonomy = list.endsWith("categories");
            out.add(node(target.get("id"), title, link(object, target), object, taxonomy ? "taxonomy" : "post_type",
                    taxonomy ? "" : html(target), children));
        }
        return out;
    }

    private JsonArray productCategories(Request r) {
        String category = r.get("category");
        if (category.isEmpty() || category.equals("null") || r.get("type").equals("menu")) {
            return tree("product_categories", 0, "product_cat");
        }
        int id = id(category);
        find("product_categories", id);
        return tree("product_categories", id, "product_cat");
    }

    private JsonArray tree(String list, int parent, String object) {
        JsonArray out = new JsonArray();
        for (JsonObject c : list(list)) {
            if (c.get("parent").getAsInt() == parent) {
                out.add(node(c.get("id"), c.get("name").getAsString(), link(object, c), object, "taxonomy", "",
                        tree(list, c.get("id").getAsInt(), object)));
            }
        }
        return out;
    }

    private static JsonObject node(JsonElement id, String title, String url, String object, String type,
                                   String content, JsonArray children) {
        JsonObject o = new JsonObject();
        o.add("id", id);
        o.addProperty("title", title);
        o.addProperty("url", url);
        o.addProperty("object", object);
        o.addProperty("type", type);
        o.addProperty("post_content", content);
        o.add("sub_categories", children);
        return o;
    }

    private JsonArray pages(List<String> include) {
        Set<Integer> ids = new HashSet<>();
        for (String s : include) {
            if (!s.isBlank()) {
                ids.add(id(s));
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject p : list("pages")) {
            if (ids.isEmpty() || ids.contains(p.get("id").getAsInt())) {
                JsonObject o = new JsonObject();
                o.add("id", p.get("id"));
                o.add("date", p.get("date"));
                o.addProperty("link", link("page", p));
                o.add("title", rendered(p.get("title").getAsString()));
                o.add("content", rendered(html(p)));
                out.add(o);
            }
        }
        return out;
    }

    private JsonArray wooCommerceSettings() {
        JsonArray out = new JsonArray();
        out.add(setting("woocommerce_currency", store.get("currency")));
        data.getAsJsonObject("woocommerce_settings").entrySet().forEach(e -> out.add(setting(e.getKey(), e.getValue())));
        return out;
    }

    private static JsonObject setting(String id, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.add("value", value);
        return o;
    }

    private JsonObject postData(Request r) {
        JsonObject post = lookup("posts", r.get("id"));
        if (post == null) {
            throw new Failure(404, "Post not found");
        }
        JsonObject d = new JsonObject();
        d.add("id", post.get("id"));
        d.add("post_title", post.get("title"));
        d.add("post_date", post.get("date"));
        d.addProperty("link", link("post", post));
        d.addProperty("post_content", html(post));
        JsonObject out = new JsonObject();
        out.addProperty("success", "true");
        out.add("data", d);
        return out;
    }

    private JsonArray related(Request r) {
        JsonObject product = find("products", id(r.get("id")));
        Set<Integer> cats = ints(product.getAsJsonArray("categories"));
        return paged(findProducts(r, p -> p != product && !disjoint(p, cats)), r);
    }

    private List<JsonObject> findProducts(Request r, Predicate<JsonObject> also) {
        String category = r.get("category");
        Set<Integer> cats = null;
        if (!category.isEmpty() && !category.equals("null")) {
            cats = new HashSet<>();
            subtree(find("product_categories", id(category)).get("id").getAsInt(), cats);
        }
        String search = r.get("search").toLowerCase(Locale.ROOT);
        boolean onSale = flag(r.get("on_sale"));
        boolean featured = flag(r.get("featured"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : list("products")) {
            String text = (p.get("name").getAsString() + " " + p.get("description").getAsString()).toLowerCase(Locale.ROOT);
            if ((cats == null || !disjoint(p, cats)) && (!onSale || !p.get("sale_price").getAsString().isEmpty())
                    && (!featured || p.get("featured").getAsBoolean()) && text.contains(search) && also.test(p)) {
                out.add(p);
            }
        }
        String orderBy = r.get("orderby").isEmpty() ? "date" : r.get("orderby");
        Comparator<JsonObject> by = switch (orderBy) {
            case "date" -> Comparator.comparing(p -> p.get("date").getAsString());
            case "price" -> Comparator.comparingDouble(p -> Double.parseDouble(price(p)));
            case "title" -> Comparator.comparing(p -> p.get("name").getAsString());
            case "popularity" -> Comparator.comparingInt(p -> p.get("total_sales").getAsInt());
            default -> throw new Failure(400, "Unknown orderby: " + orderBy);
        };
        String order = r.get("order").isEmpty() ? (orderBy.equals("title") || orderBy.equals("price") ? "asc" : "desc")
                : r.get("order").toLowerCase(Locale.ROOT);
        if (!order.equals("asc") && !order.equals("desc")) {
            throw new Failure(400, "Unknown order: " + order);
        }
        out.sort(order.equals("asc") ? by : by.reversed());
        return out;
    }

    private void subtree(int id, Set<Integer> into) {
        into.add(id);
        for (JsonObject c : list("product_categories")) {
            if (c.get("parent").getAsInt() == id) {
                subtree(c.get("id").getAsInt(), into);
            }
        }
    }

    private JsonArray paged(List<JsonObject> found, Request r) {
        int perPage = Math.min(100, number(r.get("per_page"), 10));
        int page = number(r.get("page"), 1);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) {
            out.add(product(found.get(i)));
        }
        return out;
    }

    private JsonObject product(JsonObject p) {
        String name = p.get("name").getAsString();
        String sale = p.get("sale_price").getAsString();
        JsonObject o = new JsonObject();
        o.add("id", p.get("id"));
        o.addProperty("name", name);
        o.add("slug", p.get("slug"));
        o.addProperty("link", link("product", p));
        o.add("date", p.get("date"));
        o.add("title", rendered(name));
        o.add("content", rendered(html(p)));
        o.addProperty("price", price(p));
        o.add("regular_price", p.get("regular_price"));
        o.addProperty("sale_price", sale);
        o.addProperty("on_sale", !sale.isEmpty());
        o.add("featured", p.get("featured"));
        o.add("total_sales", p.get("total_sales"));
        JsonArray cats = new JsonArray();
        for (int id : ints(p.getAsJsonArray("categories"))) {
            JsonObject c = find("product_categories", id);
            JsonObject ref = new JsonObject();
            ref.add("id", c.get("id"));
            ref.add("name", c.get("name"));
            ref.add("slug", c.get("slug"));
            cats.add(ref);
        }
        o.add("categories", cats);
        JsonObject image = new JsonObject();
        image.addProperty("src", store.get("aws_url").getAsString() + "/products/" + p.get("slug").getAsString() + ".jpg");
        JsonArray images = new JsonArray();
        images.add(image);
        o.add("images", images);
        JsonArray reviews = new JsonArray();
        double sum = 0;
        for (JsonElement e : p.has("reviews") ? p.getAsJsonArray("reviews") : new JsonArray()) {
            JsonObject review = e.getAsJsonObject().deepCopy();
            String who = review.get("reviewer").getAsString().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
            JsonObject avatars = new JsonObject();
            for (String size : List.of("24", "48", "96")) {
                avatars.addProperty(size, store.get("aws_url").getAsString() + "/avatars/" + who + "-" + size + ".png");
            }
            review.add("product_id", p.get("id"));
            review.add("reviewer_avatar_urls", avatars);
            review.addProperty("review", "<p>" + review.get("review").getAsString() + "</p>");
            sum += review.get("rating").getAsDouble();
            reviews.add(review);
        }
        o.addProperty("average_rating", String.format(Locale.ROOT, "%.2f", reviews.isEmpty() ? 0 : sum / reviews.size()));
        o.addProperty("rating_count", reviews.size());
        o.add("reviews", reviews);
        return o;
    }

    private static String price(JsonObject p) {
        String sale = p.get("sale_price").getAsString();
        return sale.isEmpty() ? p.get("regular_price").getAsString() : sale;
    }

    private String link(String object, JsonObject item) {
        String prefix = switch (object) {
            case "product_cat" -> "/product-category/";
            case "category" -> "/category/";
            case "product" -> "/product/";
            default -> "/";
        };
        return store.get("home_url").getAsString() + prefix + item.get("slug").getAsString() + "/";
    }

    private static String label(JsonObject item) {
        return (item.has("name") ? item.get("name") : item.get("title")).getAsString();
    }

    private static String html(JsonObject item) {
        return item.has("content") ? item.get("content").getAsString() : "<p>" + item.get("description").getAsString() + "</p>";
    }

    private static JsonObject rendered(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("rendered", text);
        return o;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", "false");
        o.addProperty("message", message);
        return o;
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        data.getAsJsonArray(name).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private JsonObject lookup(String list, String id) {
        Integer n = parse(id);
        for (JsonObject o : list(list)) {
            if (n != null && o.get("id").getAsInt() == n) {
                return o;
            }
        }
        return null;
    }

    private JsonObject find(String list, int id) {
        JsonObject o = lookup(list, String.valueOf(id));
        if (o == null) {
            throw new Failure(404, "Unknown id " + id + " in " + list);
        }
        return o;
    }

    private static Set<Integer> ints(JsonArray array) {
        Set<Integer> out = new HashSet<>();
        array.forEach(e -> out.add(e.getAsInt()));
        return out;
    }

    private static boolean disjoint(JsonObject product, Set<Integer> cats) {
        return ints(product.getAsJsonArray("categories")).stream().noneMatch(cats::contains);
    }

    private static boolean flag(String value) {
        return value.equals("true") || value.equals("1");
    }

    // Ids may arrive as "12.0" when the app read them into an untyped Gson field.
    private static Integer parse(String s) {
        try {
            double d = Double.parseDouble(s.trim());
            return d == Math.rint(d) ? (int) d : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int id(String s) {
        Integer n = parse(s);
        if (n == null) {
            throw new Failure(404, "Unknown id: " + s);
        }
        return n;
    }

    private static int number(String s, int otherwise) {
        Integer n = s.isEmpty() ? Integer.valueOf(otherwise) : parse(s);
        if (n == null || n < 1) {
            throw new Failure(400, "Not a positive number: " + s);
        }
        return n;
    }

    private static final class Request {
        final Map<String, List<String>> query = new HashMap<>();
        final JsonObject body;

        Request(JsonObject body) {
            this.body = body;
        }

        Request(HttpExchange exchange) throws IOException {
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                    query.computeIfAbsent(key, k -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }

        String get(String key) {
            JsonElement value = body.get(key);
            if (value != null && value.isJsonPrimitive()) {
                return value.getAsString();
            }
            List<String> values = query.get(key);
            return values == null ? "" : values.get(0);
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
    }

    private static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
