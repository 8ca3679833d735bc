/*
 * Stand-in for the store back end, which can't be reached from here. Tests start it on a free
 * loopback port with StoreServer.start(0); the README's start command runs main(). Every answer is
 * computed from stubs/server/store-data.json (or the file named by -Dstore.data) and the request.
 */
package stubs.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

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
        String json = Files.readString(Path.of(System.getProperty("store.data", "stubs/server/store-data.json")));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        JsonObject data = JsonParser.parseString(json.replace("{base}", base)).getAsJsonObject();
        StoreServer server = new StoreServer(http, base, data);
        http.createContext("/", server::handle);
        // One thread an exchange, so a slow request body holds up no other request; no connection
        // is kept open, so a later server on the same port gets no stale one.
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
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
        store.getAsJsonObject("theme").getAsJsonObject("subscription_add_ons").add(name, obj("status", status));
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement answer;
        try {
            Request request = new Request(exchange);
            synchronized (this) {
                answer = route(exchange.getRequestURI().getPath().replaceAll("^/+|/+$", ""), request);
            }
        } catch (RuntimeException e) {
            status = e instanceof Failure f ? f.status : 400;
            answer = obj("success", "false", "message", e instanceof Failure ? e.getMessage() : "Bad request: " + e);
        }
        byte[] out = GSON.toJson(answer).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Connection", "close");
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
            case "user-details" -> account();
            case "login" -> login(r);
            case "customer-orders" -> customerOrders(number(r.get("customer_id"), 0));
            case "redeem-points-settings" -> data.get("redeem_points_settings");
            case "blog-categories" -> tree("blog_categories", 0, "category");
            case "post-data" -> postData(r);
            case "posts" -> posts(r);
            case "category-products", "products" -> paged(findProducts(r, p -> true), r);
            case "related-products" -> related(r);
            case "product" -> product(find("products", r.get("id"), "Product"));
            case "cart-check" -> cartCheck(r);
            case "shipping-methods" -> shippingMethods(r.get("country"), subtotal(items(r)));
            case "shipping-and-taxes" -> obj("success", "true", "data", totals(r, r.get("country")));
            case "payment-methods" -> paymentMethods();
            case "place-order" -> placeOrder(r);
            default -> throw new Failure(404, "Unknown path: /" + path);
        };
    }

    private JsonElement store(Request r) {
        String country = r.get("countrycode");
        JsonObject found = storeFor(country);
        if (!r.get("type").equals("getstore")) {
            return withCurrency(found == null ? storeFor("") : found, r.get("currency"));
        }
        if (found == null) {
            throw new Failure(404, "No store for country " + country);
        }
        return obj("success", "true", "data", found);
    }

    // The currency the app picked, with the symbol of the connected store that uses it.
    private JsonObject withCurrency(JsonObject found, String currency) {
        for (JsonElement e : store.getAsJsonArray("multisite_connected_stores")) {
            JsonObject site = e.getAsJsonObject();
            if (text(site, "currency").equals(currency)) {
                found.add("currency", site.get("currency"));
                found.add("currency_symbol", site.get("currency_symbol"));
            }
        }
        return found;
    }

    private JsonObject storeFor(String country) {
        for (JsonElement e : store.getAsJsonArray("multisite_connected_stores")) {
            JsonObject site = e.getAsJsonObject();
            boolean match = country.isEmpty() ? site.get("is_parent").getAsInt() == 1
                    : text(site, "country_iso").equalsIgnoreCase(country);
            if (match) {
                JsonObject copy = store.deepCopy();
                site.entrySet().forEach(x -> copy.add(x.getKey(), x.getValue()));
                copy.remove("is_parent");
                copy.remove("country_iso");
                return copy;
            }
        }
        return null;
    }

    private JsonArray dashboard() {
        boolean pickup = store.getAsJsonObject("plugins").get("store_pickup_plugin").getAsInt() == 1;
        JsonArray out = new JsonArray();
        for (JsonObject section : list("dashboard")) {
            String source = section.has("source") ? text(section, "source") : "products";
            JsonArray value = switch (source) {
                case "product_categories" -> summaries("product_categories", "product_cat");
                case "blog_categories" -> summaries("blog_categories", "category");
                case "pages" -> pages(List.of());
                case "app" -> new JsonArray();
                default -> {
                    Request query = new Request(section.getAsJsonObject("query"));
                    yield paged(findProducts(query, p -> true), query);
                }
            };
            out.add(obj("id", section.get("id"), "pos", section.get("pos"), "type", section.get("type"),
                    "name", section.get("name"), "label", section.get("label"), "value", value,
                    "style", obj("view_type", section.get("view_type")),
                    "allow_store_pickup", pickup && text(section, "type").equals("category")));
        }
        return out;
    }

    private JsonArray summaries(String list, String object) {
        JsonArray out = new JsonArray();
        for (JsonObject c : list(list)) {
            if (c.get("parent").getAsInt() == 0) {
                out.add(obj("id", c.get("id"), "name", c.get("name"), "link", link(object, c),
                        "title", obj("rendered", c.get("name"))));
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
            String object = text(m, "object");
            JsonArray children = menuNodes(m.has("children") ? m.getAsJsonArray("children") : new JsonArray());
            if (object.equals("custom")) {
                out.add(node(m.get("id"), text(m, "title"), text(m, "url"), object, "custom", "", children));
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
            JsonObject target = find(list, text(m, "ref"), "Menu item");
            JsonObject named = m.has("title") ? m : target;
            String title = text(named, named.has("name") ? "name" : "title");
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
        int id = find("product_categories", category, "Category").get("id").getAsInt();
        return tree("product_categories", id, "product_cat");
    }

    private JsonArray tree(String list, int parent, String object) {
        JsonArray out = new JsonArray();
        for (JsonObject c : list(list)) {
            if (c.get("parent").getAsInt() == parent) {
                out.add(node(c.get("id"), text(c, "name"), link(object, c), object, "taxonomy", "",
                        tree(list, c.get("id").getAsInt(), object)));
            }
        }
        return out;
    }

    private static JsonObject node(JsonElement id, String title, String url, String object, String type,
                                   String content, JsonArray children) {
        return obj("id", id, "title", title, "url", url, "object", object, "type", type, "post_content", content,
                "sub_categories", children);
    }

    private JsonArray pages(List<String> include) {
        Set<Integer> ids = new HashSet<>();
        include.stream().map(StoreServer::parse).filter(Objects::nonNull).forEach(ids::add);
        JsonArray out = new JsonArray();
        for (JsonObject p : list("pages")) {
            if (ids.isEmpty() || ids.contains(p.get("id").getAsInt())) {
                out.add(obj("id", p.get("id"), "date", p.get("date"), "link", link("page", p),
                        "title", obj("rendered", p.get("title")), "content", obj("rendered", html(p))));
            }
        }
        return out;
    }

    private JsonArray wooCommerceSettings() {
        JsonArray out = new JsonArray();
        out.add(obj("id", "woocommerce_currency", "value", store.get("currency")));
        data.getAsJsonObject("woocommerce_settings").entrySet()
                .forEach(e -> out.add(obj("id", e.getKey(), "value", e.getValue())));
        return out;
    }

    private JsonObject postData(Request r) {
        JsonObject post = find("posts", r.get("id"), "Post");
        return obj("success", "true", "data", obj("id", post.get("id"), "post_title", post.get("title"),
                "post_date", post.get("date"), "link", link("post", post), "post_content", html(post)));
    }

    private JsonObject account() {
        JsonObject account = data.getAsJsonObject("customer").deepCopy();
        account.remove("password");
        return account;
    }

    private JsonObject login(Request r) {
        JsonObject customer = data.getAsJsonObject("customer");
        String user = r.get("email");
        String password = text(customer, "password");
        if (!(user.equalsIgnoreCase(text(customer, "email")) || user.equals(text(customer, "username")))
                || !r.get("password").equals(password)) {
            throw new Failure(401, "Incorrect e-mail or password.");
        }
        String name = text(customer, "username");
        long expiration = System.currentTimeMillis() / 1000 + 14 * 24 * 3600;
        JsonObject out = account();
        out.addProperty("cookie_hash", md5(text(store, "home_url")));
        out.addProperty("wordpress_logged_in_", name + "|" + expiration + "|" + md5(name + "|" + expiration + "|" + password));
        return obj("success", "true", "data", out);
    }

    private JsonArray customerOrders(int customerId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : list("orders")) {
            if (o.get("customer_id").getAsInt() == customerId) {
                found.add(o);
            }
        }
        found.sort(Comparator.comparing((JsonObject o) -> text(o, "date_created")).reversed());
        JsonArray out = new JsonArray();
        found.forEach(out::add);
        return out;
    }

    private static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonArray posts(Request r) {
        String category = r.get("category");
        Set<Integer> cats = null;
        if (!category.isEmpty() && !category.equals("null")) {
            cats = new HashSet<>();
            subtree("blog_categories", find("blog_categories", category, "Category").get("id").getAsInt(), cats);
        }
        String search = r.get("search").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : list("posts")) {
            String words = (text(p, "title") + " " + html(p).replaceAll("<[^>]*>", " ")).toLowerCase(Locale.ROOT);
            if ((cats == null || shares(p, cats)) && words.contains(search)) {
                found.add(p);
            }
        }
        found.sort(Comparator.comparing((JsonObject p) -> text(p, "date")).reversed());
        int perPage = Math.min(100, number(r.get("per_page"), 10));
        int page = number(r.get("page"), 1);
        JsonArray out = new JsonArray();
        for (JsonObject p : found.subList(Math.min(found.size(), (page - 1) * perPage), Math.min(found.size(), page * perPage))) {
            out.add(obj("id", p.get("id"), "date", p.get("date"), "link", link("post", p),
                    "title", obj("rendered", p.get("title")), "content", obj("rendered", html(p)),
                    "categories", p.get("categories")));
        }
        return out;
    }

    private JsonArray related(Request r) {
        JsonObject product = find("products", r.get("id"), "Product");
        Set<Integer> cats = ints(product.getAsJsonArray("categories"));
        return paged(findProducts(r, p -> p != product && shares(p, cats)), r);
    }

    private JsonObject cartCheck(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject line : items(r)) {
            JsonObject p = find("products", line.get("product_id").getAsString(), "Product");
            out.add(obj("id", p.get("id"), "name", p.get("name"), "price", price(p), "quantity", quantity(line),
                    "in_stock", inStock(p, quantity(line))));
        }
        return obj("success", "true", "data", out);
    }

    // The zone that lists the country, else the zone with no locations; free shipping needs its min_amount.
    private JsonArray shippingMethods(String country, double subtotal) {
        if (country.isEmpty()) {
            throw new Failure(400, "No country given");
        }
        JsonObject zone = null;
        for (JsonObject z : list("shipping_zones")) {
            JsonArray locations = z.getAsJsonArray("locations");
            if (locations.contains(new JsonPrimitive(country)) || (locations.isEmpty() && zone == null)) {
                zone = z;
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : zone == null ? new JsonArray() : zone.getAsJsonArray("methods")) {
            JsonObject m = e.getAsJsonObject();
            if (!m.has("min_amount") || subtotal >= m.get("min_amount").getAsDouble()) {
                out.add(obj("id", m.get("id").getAsString(), "method_id", m.get("method_id"), "title", m.get("title"),
                        "cost", m.get("cost")));
            }
        }
        return out;
    }

    // Rows Subtotal, the shipping method, each tax rate of the country (and state), Total; "total" for orders.
    private JsonObject totals(Request r, String country) {
        double subtotal = subtotal(items(r));
        String methodId = r.get("shipping_method_id");
        JsonObject method = null;
        for (JsonElement e : methodId.isEmpty() ? new JsonArray() : shippingMethods(country, subtotal)) {
            method = text(e.getAsJsonObject(), "id").equals(methodId) ? e.getAsJsonObject() : method;
        }
        if (!methodId.isEmpty() && method == null) {
            throw new Failure(400, "Unknown shipping method: " + methodId);
        }
        double shipping = method == null ? 0 : method.get("cost").getAsDouble();
        double total = subtotal + shipping;
        JsonArray cart = new JsonArray();
        JsonArray taxes = new JsonArray();
        cart.add(obj("title", "Subtotal", "amount", subtotal));
        if (method != null) {
            cart.add(obj("title", method.get("title"), "amount", shipping));
        }
        for (JsonObject t : list("tax_rates")) {
            if (text(t, "country").equals(country) && (text(t, "state").isEmpty() || text(t, "state").equals(r.get("state")))) {
                double base = subtotal + (t.get("shipping").getAsBoolean() ? shipping : 0);
                double tax = Math.round(base * t.get("rate").getAsDouble()) / 100.0;
                taxes.add(obj("id", t.get("id"), "label", t.get("name"), "rate", t.get("rate"), "amount", tax));
                cart.add(obj("title", t.get("name"), "amount", tax));
                total += tax;
            }
        }
        total = Math.round(total * 100) / 100.0;
        cart.add(obj("title", "Total", "amount", total));
        return obj("taxes", taxes, "cart", cart, "total", total, "shipping_method", method);
    }

    private JsonArray paymentMethods() {
        JsonArray out = new JsonArray();
        for (JsonObject g : list("payment_gateways")) {
            if (g.get("enabled").getAsBoolean()) {
                out.add(obj("id", g.get("id"), "title", g.get("title"), "description", g.get("description")));
            }
        }
        return out;
    }

    private JsonObject placeOrder(Request r) {
        JsonObject billing = r.body.has("billing") ? r.body.getAsJsonObject("billing") : new JsonObject();
        JsonObject shipping = r.body.has("shipping") ? r.body.getAsJsonObject("shipping") : new JsonObject();
        for (String field : List.of("first_name", "last_name", "address_1", "city", "postcode", "country", "email")) {
            if (!billing.has(field) || billing.get(field).isJsonNull() || text(billing, field).isBlank()) {
                throw new Failure(400, "Billing " + field.replace('_', ' ') + " is required");
            }
        }
        String country = shipping.has("country") && !shipping.get("country").isJsonNull() ? text(shipping, "country") : "";
        JsonObject gateway = paymentMethods().asList().stream().map(JsonElement::getAsJsonObject)
                .filter(g -> text(g, "id").equals(r.get("payment_method"))).findFirst()
                .orElseThrow(() -> new Failure(400, "Unknown payment method: " + r.get("payment_method")));
        if (r.get("shipping_method_id").isEmpty()) {
            throw new Failure(400, "No shipping method chosen");
        }
        JsonObject totals = totals(r, country);
        JsonArray lines = new JsonArray();
        for (JsonObject line : items(r)) {
            JsonObject p = find("products", line.get("product_id").getAsString(), "Product");
            if (!inStock(p, quantity(line))) {
                throw new Failure(400, text(p, "name") + " is out of stock");
            }
            double sum = Double.parseDouble(price(p)) * quantity(line);
            lines.add(obj("product_id", p.get("id"), "name", p.get("name"), "quantity", quantity(line),
                    "total", String.format(Locale.ROOT, "%.2f", sum)));
        }
        for (JsonObject line : items(r)) {
            JsonObject p = find("products", line.get("product_id").getAsString(), "Product");
            if (p.has("stock_quantity")) {
                p.addProperty("stock_quantity", p.get("stock_quantity").getAsInt() - quantity(line));
            }
        }
        JsonArray orders = data.getAsJsonArray("orders");
        int id = 1;
        for (JsonElement o : orders) {
            id = Math.max(id, o.getAsJsonObject().get("id").getAsInt() + 1);
        }
        Integer customer = parse(r.get("customer_id"));
        JsonObject order = obj("id", id, "number", String.valueOf(id), "customer_id", customer == null ? 0 : customer,
                "status", "processing",
                "date_created", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")),
                "currency", store.get("currency"),
                "total", String.format(Locale.ROOT, "%.2f", totals.get("total").getAsDouble()),
                "payment_method_title", gateway.get("title"), "billing", billing, "shipping", shipping, "line_items", lines);
        orders.add(order);
        return obj("success", "true", "data", order);
    }

    private static List<JsonObject> items(Request r) {
        JsonElement items = r.body.get("line_items");
        if (items == null || !items.isJsonArray() || items.getAsJsonArray().isEmpty()) {
            throw new Failure(400, "The cart is empty");
        }
        List<JsonObject> out = new ArrayList<>();
        items.getAsJsonArray().forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static int quantity(JsonObject line) {
        int quantity = line.has("quantity") ? line.get("quantity").getAsInt() : 1;
        if (quantity < 1) {
            throw new Failure(400, "Not a positive quantity: " + quantity);
        }
        return quantity;
    }

    // A product without stock_quantity is not stock-managed and always in stock.
    private static boolean inStock(JsonObject p, int quantity) {
        return !p.has("stock_quantity") || p.get("stock_quantity").getAsInt() >= quantity;
    }

    private double subtotal(List<JsonObject> items) {
        double sum = 0;
        for (JsonObject line : items) {
            sum += Double.parseDouble(price(find("products", line.get("product_id").getAsString(), "Product"))) * quantity(line);
        }
        return Math.round(sum * 100) / 100.0;
    }

    private List<JsonObject> findProducts(Request r, Predicate<JsonObject> also) {
        String category = r.get("category");
        Set<Integer> cats = null;
        if (!category.isEmpty() && !category.equals("null")) {
            cats = new HashSet<>();
            subtree(find("product_categories", category, "Category").get("id").getAsInt(), cats);
        }
        String search = r.get("search").toLowerCase(Locale.ROOT);
        boolean onSale = Set.of("true", "1").contains(r.get("on_sale"));
        boolean featured = Set.of("true", "1").contains(r.get("featured"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : list("products")) {
            String words = (text(p, "name") + " " + text(p, "description")).toLowerCase(Locale.ROOT);
            if ((cats == null || shares(p, cats)) && (!onSale || !text(p, "sale_price").isEmpty())
                    && (!featured || p.get("featured").getAsBoolean()) && words.contains(search) && also.test(p)) {
                out.add(p);
            }
        }
        String orderBy = r.get("orderby").isEmpty() ? "date" : r.get("orderby");
        Comparator<JsonObject> by = switch (orderBy) {
            case "date" -> Comparator.comparing(p -> text(p, "date"));
            case "price" -> Comparator.comparingDouble(p -> Double.parseDouble(price(p)));
            case "title" -> Comparator.comparing(p -> text(p, "name"));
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
        subtree("product_categories", id, into);
    }

    private void subtree(String list, int id, Set<Integer> into) {
        into.add(id);
        for (JsonObject c : list(list)) {
            if (c.get("parent").getAsInt() == id) {
                subtree(list, c.get("id").getAsInt(), into);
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
        String sale = text(p, "sale_price");
        String assets = text(store, "aws_url");
        JsonArray cats = new JsonArray();
        for (int id : ints(p.getAsJsonArray("categories"))) {
            JsonObject c = find("product_categories", String.valueOf(id), "Category");
            cats.add(obj("id", c.get("id"), "name", c.get("name"), "slug", c.get("slug")));
        }
        JsonArray images = new JsonArray();
        images.add(obj("src", assets + "/products/" + text(p, "slug") + ".jpg"));
        JsonArray reviews = new JsonArray();
        double sum = 0;
        for (JsonElement e : p.has("reviews") ? p.getAsJsonArray("reviews") : new JsonArray()) {
            JsonObject r = e.getAsJsonObject();
            String who = text(r, "reviewer").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
            String avatar = assets + "/avatars/" + who;
            reviews.add(obj("reviewer", r.get("reviewer"), "date_created", r.get("date_created"),
                    "rating", r.get("rating"), "review", "<p>" + text(r, "review") + "</p>",
                    "reviewer_avatar_urls",
                    obj("24", avatar + "-24.png", "48", avatar + "-48.png", "96", avatar + "-96.png")));
            sum += r.get("rating").getAsDouble();
        }
        return obj("id", p.get("id"), "name", p.get("name"), "slug", p.get("slug"), "link", link("product", p),
                "date", p.get("date"), "title", obj("rendered", p.get("name")), "content", obj("rendered", html(p)),
                "price", price(p), "regular_price", p.get("regular_price"), "sale_price", sale,
                "on_sale", !sale.isEmpty(), "featured", p.get("featured"), "categories", cats, "images", images,
                "average_rating", String.format(Locale.ROOT, "%.2f", reviews.isEmpty() ? 0 : sum / reviews.size()),
                "rating_count", reviews.size(), "reviews", reviews);
    }

    private static String price(JsonObject p) {
        String sale = text(p, "sale_price");
        return sale.isEmpty() ? text(p, "regular_price") : sale;
    }

    private String link(String object, JsonObject item) {
        String prefix = switch (object) {
            case "product_cat" -> "/product-category/";
            case "category" -> "/category/";
            case "product" -> "/product/";
            default -> "/";
        };
        return text(store, "home_url") + prefix + text(item, "slug") + "/";
    }

    private static String html(JsonObject item) {
        return item.has("content") ? text(item, "content") : "<p>" + text(item, "description") + "</p>";
    }

    private static String text(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], pairs[i + 1] instanceof JsonElement e ? e : GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        data.getAsJsonArray(name).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private JsonObject find(String list, String id, String what) {
        Integer n = parse(id);
        for (JsonObject o : list(list)) {
            if (n != null && o.get("id").getAsInt() == n) {
                return o;
            }
        }
        throw new Failure(404, what + " not found");
    }

    private static Set<Integer> ints(JsonArray array) {
        Set<Integer> out = new HashSet<>();
        array.forEach(e -> out.add(e.getAsInt()));
        return out;
    }

    private static boolean shares(JsonObject product, Set<Integer> cats) {
        return !Collections.disjoint(ints(product.getAsJsonArray("categories")), cats);
    }

    // Ids may arrive as "12.0" from an untyped Gson field in the app.
    private static Integer parse(String s) {
        try {
            double d = Double.parseDouble(s.trim());
            return d == Math.rint(d) ? (int) d : null;
        } catch (NumberFormatException e) {
            return null;
        }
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
                String[] kv = pair.split("=", 2);
                query.computeIfAbsent(URLDecoder.decode(kv[0], UTF_8), k -> new ArrayList<>())
                        .add(kv.length < 2 ? "" : URLDecoder.decode(kv[1], UTF_8));
            }
            String text = new String(exchange.getRequestBody().readAllBytes(), UTF_8).trim();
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
    }

    private static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
