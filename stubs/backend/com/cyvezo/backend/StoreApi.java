// Backend replacement (test code): the store hosts (products, cart, checkout, orders, delivery), the payment channel
// hosts and the consultation booking host, answered from the in-memory state.
package com.cyvezo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.cyvezo.backend.Http.a;
import static com.cyvezo.backend.Http.o;
import static com.cyvezo.backend.Http.ok;

final class StoreApi {
    private static final String[] STATUS_NAMES = {"", "To pay", "To ship", "To receive", "Completed", "Cancelled", "Return/Refund"};
    private static final int TOPUP_CHANNEL = 1;
    private static final double LEGACY_DELIVERY_FEE = 50; // the legacy checkout's flat delivery fee

    private final BackendServer server;
    private final Data d;

    StoreApi(BackendServer server) {
        this.server = server;
        this.d = server.data;
    }

    Http.Resp handle(Http.Req r) {
        String p = r.path;
        if (r.host.equals("product.store.example")) return products(r, p.replaceFirst("^/storefront-product-api", ""));
        if (r.user == null) return Http.error(403, "Authentication credentials were not provided.");
        switch (r.host) {
            case "cart.store.example":
                return cart(r, p.replaceFirst("^/storefront-cart-api", ""));
            case "order.store.example":
                return orders(r, p);
            case "delivery.store.example":
                return delivery(r, p);
            case "channels.payment.example":
                return channels(r, p);
            case "gateway.payment.example":
                return p.equals("/api/v1/payments/save") ? saveChannel(r) : null;
            case "consultation.example":
                return booking(r, p);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- products

    static JsonObject productJson(Data.Product p) {
        double sales = Math.round(p.price / (1 - p.discountPercent / 100.0));
        return o("productId", p.id, "productName", p.name, "productThumbnail", p.thumbnail, "productImages", a(List.of(p.thumbnail)),
                "displayProperty1", p.prop1, "displayProperty2", p.prop2, "netPrice", p.price, "salesPrice", sales,
                "salesPriceDiscountPercent", p.noDiscountPercent ? null : p.discountPercent, "prescriptionRequired", p.prescription, "rxLevel", p.rxLevel,
                "stockStatus", 1, "itemSold", p.sold, "deliveryTime", "1-3 days", "productDetail", p.detail,
                "indication", "See the leaflet.", "dosage", "As directed by a pharmacist.", "administration", "By mouth or as labelled.",
                "precautions", "Keep out of reach of children.", "sideEffects", "Stop use and ask a pharmacist if a rash appears.",
                "fda", p.rxLevel, "categoryId", p.category, "unit", p.prop2);
    }

    private Http.Resp products(Http.Req r, String p) {
        String[] s = p.split("/");
        // "", v1, categories[, id, items] | "", v3, products, id | "", v1, product, drugs, _search[, suggestions]
        String campaign = r.query.get("campaignToken");
        if (campaign != null && !campaign.isEmpty()) d.campaignVisits.add(campaign);
        if (p.equals("/v1/categories")) {
            JsonArray out = new JsonArray();
            for (Map.Entry<Integer, String[]> e : d.categories.entrySet()) {
                out.add(o("categoryId", e.getKey(), "categoryName", e.getValue()[0], "groupId", e.getValue()[1].hashCode() & 0xff,
                        "groupName", e.getValue()[1], "categoryPicture", "https://assets.example/images/category-" + e.getKey() + ".png",
                        "description", e.getValue()[0]));
            }
            return ok(out);
        }
        if (s.length == 5 && s[2].equals("categories") && s[4].equals("items")) {
            int cat = Integer.parseInt(s[3]);
            List<JsonObject> items = new ArrayList<>();
            for (Data.Product pr : d.products.values()) if (pr.category == cat) items.add(productJson(pr));
            int offset = intParam(r, "offset", 0), limit = intParam(r, "limit", 20);
            return ok(a(items.subList(Math.min(offset, items.size()), Math.min(items.size(), offset + limit))));
        }
        if (s.length == 4 && s[2].equals("products")) {
            Data.Product pr = d.products.get(Http.toLong(s[3]));
            return pr == null ? Http.error(404, "No such product.") : ok(productJson(pr));
        }
        if (p.equals("/v1/store-front")) { // shops with their products, paged by pageToken (an offset)
            List<JsonObject> shops = new ArrayList<>();
            JsonArray prods = new JsonArray();
            int sold = 0;
            for (Data.Product pr : d.products.values()) {
                prods.add(productJson(pr));
                sold += pr.sold;
            }
            shops.add(o("id", "1", "shopIcon", "https://assets.example/images/shop-1.png", "shopName", "Example Pharmacy",
                    "shopRating", "4.8", "shopDistance", "1.2", "shopItemsSold", String.valueOf(sold), "tag", a(List.of("1 hr delivery")),
                    "products", prods));
            int from = Math.min(shops.size(), intParam(r, "pageToken", 0)), to = Math.min(shops.size(), from + 10);
            return ok(o("prevToken", null, "data", a(shops.subList(from, to)), "nextToken", to < shops.size() ? String.valueOf(to) : null));
        }
        if (p.equals("/v1/store-front/header")) {
            JsonArray cats = new JsonArray();
            for (Map.Entry<Integer, String[]> e : d.categories.entrySet()) {
                cats.add(o("id", String.valueOf(e.getKey()), "name", e.getValue()[0],
                        "url", "https://assets.example/images/category-" + e.getKey() + ".png", "tag", ""));
            }
            return ok(o("banner", o("url", "https://assets.example/images/banner-1.png"), "categoryList", cats));
        }
        if (p.startsWith("/v1/product/drugs/_search")) {
            String q = r.query.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim();
            List<Data.Product> hits = new ArrayList<>();
            for (Data.Product pr : d.products.values()) if (q.isEmpty() || pr.name.toLowerCase(Locale.ROOT).contains(q)) hits.add(pr);
            if (p.endsWith("/suggestions")) {
                JsonArray sugg = new JsonArray();
                for (Data.Product pr : hits) sugg.add(o("text", pr.name));
                return ok(o("suggestions", sugg));
            }
            int size = intParam(r, "page_size", 18), page = Math.max(1, intParam(r, "page", 1));
            List<JsonObject> items = new ArrayList<>();
            for (Data.Product pr : hits) items.add(productJson(pr));
            int from = Math.min(items.size(), (page - 1) * size);
            return ok(a(items.subList(from, Math.min(items.size(), from + size))));
        }
        return null;
    }

    private static int intParam(Http.Req r, String name, int def) {
        Long v = Http.toLong(r.query.get(name));
        return v == null ? def : v.intValue();
    }

    // ---------------------------------------------------------------- cart

    private JsonArray cartJson(Data.User u) {
        JsonArray out = new JsonArray();
        for (Map.Entry<Long, Integer> e : u.cart.entrySet()) {
            Data.Product p = d.products.get(e.getKey());
            if (p != null) out.add(o("productId", p.id, "productInfo", productJson(p), "quantity", e.getValue(), "outOfStock", false));
        }
        return out;
    }

    private Http.Resp cart(Http.Req r, String p) {
        Data.User u = r.user;
        switch (p) {
            case "/v1/cart-items":
                return ok(cartJson(u));
            case "/v1/add-items": {
                JsonElement body = r.json();
                if (!body.isJsonArray()) return Http.error(400, "Send a list of items.");
                for (JsonElement e : body.getAsJsonArray()) {
                    JsonObject it = e.getAsJsonObject();
                    Long id = Http.lng(it, "productId");
                    Long qty = Http.lng(it, "quantity");
                    if (id == null || !d.products.containsKey(id)) return Http.error(404, "No such product: " + id);
                    u.cart.merge(id, qty == null || qty < 1 ? 1 : qty.intValue(), Integer::sum);
                }
                // an object: the store client (buy again) reads no bare array
                return ok(o("data", cartJson(u)));
            }
            case "/v1/update-quantity": {
                JsonObject b = r.obj();
                Long id = Http.lng(b, "productId");
                Long qty = Http.lng(b, "quantity");
                if (id == null || !u.cart.containsKey(id)) return Http.error(404, "This product is not in the cart.");
                if (qty == null || qty <= 0) u.cart.remove(id);
                else u.cart.put(id, qty.intValue());
                return Http.empty();
            }
            case "/v1/remove-products": {
                JsonElement body = r.json();
                if (body.isJsonArray()) for (JsonElement e : body.getAsJsonArray()) u.cart.remove(e.getAsLong());
                return Http.empty();
            }
            case "/v1.1/add-suggested-item":
            case "/v1.1/remove-suggested-item": {
                JsonObject b = r.obj();
                Data.Suggestion sg = d.suggestions.get(Http.str(b, "suggestionToken"));
                if (sg == null) return Http.error(404, "Unknown suggestion.");
                if (p.contains("remove")) {
                    u.cart.remove(sg.product);
                } else {
                    Long qty = Http.lng(b, "quantity");
                    u.cart.merge(sg.product, qty == null || qty < 1 ? 1 : qty.intValue(), Integer::sum);
                }
                return ok(cartJson(u));
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- payment channels

    private static final class Ch {
        final int id;
        final String type, name;
        final double balance;
        final Data.Channel card;
        final Integer company;

        Ch(int id, String type, String name, double balance, Data.Channel card, Integer company) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.balance = balance;
            this.card = card;
            this.company = company;
        }
    }

    private List<Ch> channelsOf(Data.User u) {
        List<Ch> out = new ArrayList<>();
        if (u.topUpAdded) out.add(new Ch(TOPUP_CHANNEL, "TOPUP", "Wallet credit", u.balance, null, null));
        for (Data.Binding b : u.companies) out.add(new Ch(100 + b.companyId, "INSURANCE", b.name, b.balance, null, b.companyId));
        for (Integer pid : u.boundPartners) {
            Data.Partner p = d.partner(pid);
            if (p != null) out.add(new Ch(200 + pid, "INSURANCE", p.name, partnerBalance(u, pid), null, -pid));
        }
        for (Data.Channel c : u.cards) out.add(new Ch(c.id, "CARD", c.name, 0, c, null));
        return out;
    }

    private double partnerBalance(Data.User u, int partnerId) {
        Data.Partner p = d.partner(partnerId);
        double used = 0;
        for (Data.Transaction t : u.transactions) if (t.company != null && t.company == -partnerId) used += "refund".equals(t.type) ? -t.amount : t.amount;
        return p == null ? 0 : p.coverage - used;
    }

    private JsonObject channelJson(Data.User u, Ch c) {
        return o("channelId", c.id, "channelName", c.name, "channelType", c.type, "channelToken", "ch-" + u.id + "-" + c.id,
                "cardMeta", c.card == null ? null : o("cardIssuer", c.card.network, "cardNetwork", c.card.network, "last4Digits", c.card.last4,
                        "cardToken", c.card.token, "cardFinancing", "credit"),
                "topUpMeta", c.type.equals("TOPUP") ? o("remainingBalance", c.balance, "currency", "THB") : null,
                "insuranceMeta", c.type.equals("INSURANCE") ? o("balance", c.balance) : null,
                "isEnabled", true, "notReadyMessage", "");
    }

    private Ch channel(Data.User u, JsonObject req) {
        if (req == null) return null;
        Long id = Http.lng(req, "channelId", "channel_id");
        for (Ch c : channelsOf(u)) if (id != null && c.id == id) return c;
        return null;
    }

    private Http.Resp channels(Http.Req r, String p) {
        Data.User u = r.user;
        List<Ch> list = channelsOf(u);
        JsonArray out = new JsonArray();
        if (p.equals("/api/v2/payments/added-channels")) {
            for (Ch c : list) out.add(channelJson(u, c));
            return ok(o("channels", out, "defaultChannel", list.isEmpty() ? null : channelJson(u, list.get(0))));
        }
        if (p.equals("/api/v1/payments/added-secondary-channels")) {
            Long primary = Http.toLong(r.query.get("primaryPaymentChannelId"));
            Ch first = null;
            for (Ch c : list) {
                if (c.type.equals("INSURANCE") || (primary != null && c.id == primary)) continue;
                out.add(channelJson(u, c));
                if (first == null) first = c;
            }
            return ok(o("channels", out, "defaultChannel", first == null ? null : channelJson(u, first)));
        }
        if (p.equals("/api/v2/payments/additional-channels")) {
            if (!u.topUpAdded) out.add(channelJson(u, new Ch(TOPUP_CHANNEL, "TOPUP", "Wallet credit", u.balance, null, null)));
            out.add(o("channelId", 0, "channelName", "Credit or debit card", "channelType", "CARD", "channelToken", "", "isEnabled", true, "notReadyMessage", ""));
            return ok(o("channels", out));
        }
        return null;
    }

    private Http.Resp saveChannel(Http.Req r) {
        Data.User u = r.user;
        String type = r.query.getOrDefault("channelType", "").toUpperCase(Locale.ROOT);
        JsonObject b = r.obj();
        if (type.equals("TOPUP")) {
            u.topUpAdded = true;
            return ok(o("isSuccess", true));
        }
        if (type.equals("CARD")) {
            JsonObject meta = Http.child(b, "cardMeta", "card_meta");
            String token = meta == null ? null : Http.str(meta, "cardToken", "card_token");
            if (token == null || token.isBlank()) return Http.json(400, o("isSuccess", false, "errorCode", "CARD_TOKEN_MISSING", "errorMessage", "No card token."));
            Data.Channel c = new Data.Channel();
            c.id = 1000 + u.cards.size() + 1;
            c.type = "CARD";
            c.token = token;
            String digits = token.replaceAll("\\D", "");
            c.last4 = digits.length() >= 4 ? digits.substring(digits.length() - 4) : String.format(Locale.ROOT, "%04d", c.id % 10000);
            c.network = token.toLowerCase(Locale.ROOT).contains("master") ? "Mastercard" : "Visa";
            c.name = c.network + " •••• " + c.last4;
            u.cards.add(c);
            return ok(o("isSuccess", true));
        }
        return Http.json(400, o("isSuccess", false, "errorCode", "UNKNOWN_CHANNEL_TYPE", "errorMessage", "Unknown channel type " + type));
    }

    /** Debits a channel; false when its balance does not cover the amount. Cards are charged by this server itself. */
    private boolean debit(Data.User u, Ch c, double amount, String type, String display, Long consultation) {
        if (amount <= 0) return true;
        int thb = (int) Math.round(amount);
        switch (c.type) {
            case "TOPUP":
                if (u.balance < thb) return false;
                u.balance -= thb;
                break;
            case "INSURANCE":
                if (c.balance < thb) return false;
                if (c.company != null && c.company > 0) {
                    for (Data.Binding b : u.companies) if (b.companyId == c.company) b.balance -= thb;
                }
                break;
            default:
                break;
        }
        Data.Transaction t = d.addTransaction(u, type, display, thb, "success", c.type.equals("INSURANCE") ? c.company : null);
        t.consultation = consultation;
        return true;
    }

    // ---------------------------------------------------------------- consultation booking

    private Http.Resp booking(Http.Req r, String p) {
        Data.User u = r.user;
        JsonObject b = r.obj();
        if (p.equals("/api/v1/consultation/request")) {
            Data.Doctor doc = d.doctors.get(Http.lng(b, "doctorUser", "doctorId", "doctor_user"));
            if (doc == null) return ok(o("isSuccess", false, "status", "PAYMENT_ERROR", "code", "404", "httpCode", 404, "message", "No such doctor.", "user", o("id", u.id)));
            Long type = Http.lng(b, "consultationType", "consultation_type");
            if (type == null || !doc.prices.containsKey(type.intValue())) {
                return ok(o("isSuccess", false, "status", "PAYMENT_ERROR", "code", "400", "httpCode", 400, "message", "This doctor does not offer this consultation type.", "user", o("id", u.id)));
            }
            Long duration = Http.lng(b, "duration");
            int steps = duration == null || duration < 15 ? 1 : duration.intValue() / 15; // the app sends minutes, priced per 15
            int price = doc.prices.get(type.intValue()) * steps;
            String promo = Http.str(b, "promoCodeStr", "promoCode", "promo_code_str");
            if (promo != null && promo.isBlank()) promo = null;
            int amount = price;
            if (promo != null) {
                Integer off = server.legacyApi().discount(doc, promo);
                if (off == null) return ok(o("isSuccess", false, "status", "PAYMENT_ERROR", "code", "400", "httpCode", 400, "message", "This promo code is not valid.", "user", o("id", u.id)));
                amount = Math.max(0, price - (off >= 0 ? off : price * -off / 100));
            }
            Data.Booking bk = new Data.Booking();
            bk.token = Data.token();
            bk.user = u.id;
            bk.doctor = doc.id;
            bk.type = type.intValue();
            bk.duration = steps * 15;
            bk.amount = amount;
            bk.symptom = Http.str(b, "symptom");
            bk.whenStart = Http.str(b, "whenStart", "symptomsDuration", "when_start");
            bk.promo = promo;
            bk.illness = longs(b, "illness");
            bk.photos = longs(b, "photos", "symptomPic");
            bk.paid = amount == 0;
            d.bookings.put(bk.token, bk);
            if (bk.paid) server.legacyApi().createConsultation(bk); // nothing to charge: the consultation waits for the doctor now
            return ok(o("token", bk.token, "status", bk.paid ? "COMPLETE" : "PENDING_PAYMENT", "isSuccess", true, "code", "200", "httpCode", 200,
                    "message", bk.paid ? "No payment needed." : "Pay " + amount + " THB to start.", "amount", amount, "user", o("id", u.id)));
        }
        if (p.equals("/api/v1/consultation/charge")) {
            Data.Booking bk = d.bookings.get(Http.str(b, "token"));
            if (bk == null || bk.user != u.id) return ok(o("token", Http.str(b, "token"), "status", "PAYMENT_ERROR", "httpCode", 404, "message", "Unknown booking."));
            if (bk.paid) return ok(o("token", bk.token, "status", "COMPLETE", "httpCode", 200, "message", "Already paid."));
            Ch c = channel(u, Http.child(b, "payment"));
            if (c == null) return ok(o("token", bk.token, "status", "PAYMENT_ERROR", "httpCode", 400, "message", "Choose a payment channel."));
            if (!debit(u, c, bk.amount, "consultation", "Consultation", null)) {
                return ok(o("token", bk.token, "status", "PAYMENT_FAILED", "httpCode", 402, "message", "The balance is not enough for " + bk.amount + " THB."));
            }
            bk.paid = true;
            Data.Consultation cons = server.legacyApi().createConsultation(bk);
            u.transactions.get(0).consultation = cons.id;
            return ok(o("token", bk.token, "status", "COMPLETE", "httpCode", 200, "message", "Paid " + bk.amount + " THB."));
        }
        return null;
    }

    private static List<Long> longs(JsonObject b, String... keys) {
        List<Long> out = new ArrayList<>();
        for (String k : keys) {
            JsonElement e = b.get(k);
            if (e != null && e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsLong());
                return out;
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- delivery

    private static boolean inBangkok(double lat, double lng) {
        return lat > 13.49 && lat < 13.96 && lng > 100.32 && lng < 100.94;
    }

    private Http.Resp delivery(Http.Req r, String p) {
        boolean bangkok;
        if (p.startsWith("/api/v2/delivery-options-by-province/")) {
            Long id = Http.toLong(p.substring(p.lastIndexOf('/') + 1));
            if (id == null || d.province(id.intValue()) == null) return Http.error(404, "No such province.");
            bangkok = id == 10;
        } else if (p.startsWith("/api/v1/delivery-options-by-geo/")) {
            String[] ll = Http.decode(p.substring(p.lastIndexOf('/') + 1)).split(",");
            bangkok = inBangkok(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]));
        } else {
            return null;
        }
        JsonArray out = new JsonArray();
        JsonObject first = null;
        for (Data.DeliveryOption opt : Data.DELIVERY) {
            if (opt.id == 2 && !bangkok) continue;
            JsonObject j = deliveryJson(opt);
            out.add(j);
            if (first == null) first = j;
        }
        return ok(o("options", out, "defaultOption", first));
    }

    private static JsonObject deliveryJson(Data.DeliveryOption opt) {
        return o("optionId", opt.id, "optionName", opt.name, "price", opt.price, "description", opt.description, "isEnabled", true,
                "currency", "THB", "token", "delivery-" + opt.id);
    }

    private static Data.DeliveryOption deliveryByToken(String token) {
        for (Data.DeliveryOption opt : Data.DELIVERY) if (("delivery-" + opt.id).equals(token)) return opt;
        return null;
    }

    // ---------------------------------------------------------------- checkout and orders

    private Data.Order orderFor(Data.User u, String sessionToken) {
        Data.Order o = sessionToken == null ? null : d.orders.get(sessionToken);
        return o != null && o.user == u.id ? o : null;
    }

    private double subTotal(Data.Order o) {
        double sum = 0;
        for (Map.Entry<Long, Integer> e : o.items.entrySet()) sum += d.products.get(e.getKey()).price * e.getValue();
        return sum;
    }

    private double total(Data.Order o) {
        return Math.max(0, subTotal(o) + o.deliveryFee + o.serviceFee - o.discount);
    }

    private Http.Resp orders(Http.Req r, String p) {
        Data.User u = r.user;
        JsonObject b = r.obj();
        switch (p) {
            case "/order-api/v3/checkout/summarize":
                return summarize(u, b);
            case "/order-api/v3/checkout/pay":
                return pay(u, b);
            case "/order-api/v1/orders/cancel": {
                Data.Order o = orderFor(u, Http.str(b, "sessionToken", "session_token"));
                if (o == null) return Http.json(404, o("isSuccess", false, "errorCode", "ORDER_NOT_FOUND", "errorMessage", "No such order."));
                if (o.status == Data.TO_SHIP) refundOrder(u, o);
                else if (o.status != Data.TO_PAY) return Http.json(400, o("isSuccess", false, "errorCode", "ORDER_NOT_CANCELLABLE", "errorMessage", "This order can no longer be cancelled."));
                o.status = Data.CANCELLED;
                return ok(o("isSuccess", true));
            }
            case "/order-api/v1/orders": {
                int status = intParam(r, "status", 1);
                List<JsonObject> items = new ArrayList<>();
                List<Data.Order> list = new ArrayList<>(d.orders.values());
                java.util.Collections.reverse(list);
                for (Data.Order o : list) if (o.user == u.id && o.placed && o.status == status) items.add(orderJson(o));
                int from = intParam(r, "pageToken", 0);
                from = Math.min(from, items.size());
                int to = Math.min(items.size(), from + 10);
                return ok(o("orders", a(items.subList(from, to)), "nextPageToken", to < items.size() ? String.valueOf(to) : null,
                        "orderStatus", status, "orderStatusName", STATUS_NAMES[Math.max(0, Math.min(6, status))]));
            }
            case "/order-api/v1/check-out/ship-to": { // legacy checkout: the cart becomes an order to pay, shipped to the body's address
                if (u.cart.isEmpty()) return ok(o("code", 1, "isReject", true, "message", "The cart is empty."));
                JsonObject addr = Http.child(b, "address");
                if (addr == null) return ok(o("code", 3, "isReject", true, "message", "Add a delivery address."));
                Data.Order o = new Data.Order();
                o.sessionToken = Data.token();
                o.code = "ORD" + d.id();
                o.user = u.id;
                o.status = Data.TO_PAY;
                o.created = Http.utc(System.currentTimeMillis());
                o.items.putAll(u.cart);
                o.shipping = o("recipientName", Http.str(b, "recipientName"), "phoneNumber", Http.str(b, "phoneNumber"),
                        "deliveryNote", Http.str(b, "deliveryNote"), "address", addr);
                o.deliveryFee = LEGACY_DELIVERY_FEE;
                d.orders.put(o.sessionToken, o);
                return ok(o("__tpe__", "Successful", "code", 0, "isReject", false, "sessionToken", o.sessionToken,
                        "paymentSummary", o("subTotal", Math.round(subTotal(o)), "deliveryFee", Math.round(o.deliveryFee),
                                "promoCodeDiscount", 0, "netTotal", Math.round(total(o)))));
            }
            case "/order-api/v1/check-out/pay": { // legacy pay: the body is the session token; paid from the active account
                Data.Order o = orderFor(u, r.json().isJsonPrimitive() ? r.json().getAsString() : Http.str(b, "sessionToken"));
                if (o == null || o.placed) return ok(orderData(1, o, "Checkout session not found."));
                Ch payer = null;
                for (Ch c : channelsOf(u)) {
                    if (u.personalSelected && c.type.equals("TOPUP")) payer = c;
                    for (Data.Binding bd : u.companies) if (!u.personalSelected && bd.selected && c.company != null && c.company == bd.companyId) payer = c;
                }
                if (payer == null) payer = new Ch(TOPUP_CHANNEL, "TOPUP", "Wallet credit", u.balance, null, null);
                long total = Math.round(total(o));
                if (!debit(u, payer, total, "order", "Order " + o.code, null)) {
                    JsonObject res = orderData(2, o, "The balance is not enough.");
                    res.addProperty("balance", Math.round(payer.balance));
                    res.addProperty("totalAmount", total);
                    return ok(res);
                }
                o.placed = true;
                o.status = Data.TO_SHIP;
                for (Long id : o.items.keySet()) u.cart.remove(id);
                return ok(orderData(0, o, "Paid " + total + " THB."));
            }
            case "/order-api/v1/tracking/list": { // legacy tracking: every placed order, newest first, limit/offset
                List<JsonObject> items = new ArrayList<>();
                List<Data.Order> list = new ArrayList<>(d.orders.values());
                java.util.Collections.reverse(list);
                for (Data.Order o : list) {
                    if (o.user != u.id || !o.placed) continue;
                    JsonObject j = orderJson(o);
                    j.addProperty("orderedDatetime", o.created);
                    items.add(j);
                }
                int from = Math.min(intParam(r, "offset", 0), items.size());
                return ok(o("data", a(items.subList(from, Math.min(items.size(), from + intParam(r, "limit", 10))))));
            }
            case "/order-api/v1/orders/badges": {
                int[] n = new int[7];
                for (Data.Order o : d.orders.values()) if (o.user == u.id && o.placed) n[o.status]++;
                int cart = 0;
                for (int q : u.cart.values()) cart += q;
                return ok(o("cart", cart, "toPay", n[1], "toShip", n[2], "toReceive", n[3], "completed", n[4], "cancelled", n[5], "refunded", n[6]));
            }
            case "/order-api/v1/tracking/shipping-info": {
                Data.Order o = null;
                for (Data.Order x : d.orders.values()) if (x.user == u.id && x.code.equals(r.query.get("orderCode"))) o = x;
                if (o == null) return Http.error(404, "No such order.");
                return ok(trackingJson(o));
            }
            case "/order-api/v1/check-out/is-in-bangkok-area": {
                try {
                    double lat = Double.parseDouble(r.query.getOrDefault("lat", "0"));
                    return new Http.Resp(200, "application/json", String.valueOf(inBangkok(lat, Double.parseDouble(r.query.getOrDefault("lng", "0")))).getBytes());
                } catch (NumberFormatException e) {
                    return Http.error(400, "lat and lng must be numbers.");
                }
            }
            case "/order-status-api/v1/update-status-received": {
                for (Data.Order o : d.orders.values()) {
                    if (o.user == u.id && o.code.equals(Http.str(b, "orderCode")) && o.status == Data.TO_RECEIVE) {
                        o.status = Data.COMPLETED;
                        return Http.empty();
                    }
                }
                return Http.error(400, "This order is not waiting for delivery.");
            }
            default:
                return null;
        }
    }

    private Http.Resp summarize(Data.User u, JsonObject b) {
        String session = Http.str(b, "sessionToken", "session_token");
        Data.Order o;
        if (session != null && !session.isEmpty()) {
            o = orderFor(u, session);
            if (o == null) return ok(o("errorCode", "SESSION_NOT_FOUND", "errorMessage", "This checkout session has expired.", "isSuccess", false, "statusCode", 404));
        } else {
            o = null;
            for (Data.Order x : d.orders.values()) if (x.user == u.id && !x.placed && !x.prescription && x.status == Data.TO_PAY) o = x;
            if (u.cart.isEmpty() && o == null) return ok(o("errorCode", "CART_EMPTY", "errorMessage", "The cart is empty.", "isSuccess", false, "statusCode", 400));
            if (o == null) {
                o = new Data.Order();
                o.sessionToken = Data.token();
                o.code = "ORD" + d.id();
                o.user = u.id;
                o.status = Data.TO_PAY;
                d.orders.put(o.sessionToken, o);
            }
            if (!o.placed) {
                o.items.clear();
                o.items.putAll(u.cart);
            }
        }
        o.created = Http.utc(System.currentTimeMillis());
        String dt = Http.str(b, "deliveryOptionToken", "delivery_option_token");
        Data.DeliveryOption opt = deliveryByToken(dt);
        if (opt != null) {
            o.deliveryToken = dt;
            o.deliveryFee = opt.price;
        }
        JsonObject ship = Http.child(b, "shippingInfo", "shipping_info");
        if (ship != null) o.shipping = ship;
        String campaign = Http.str(b, "campaignToken", "campaign_code", "campaignCode");
        o.discount = 0;
        double sub = subTotal(o);
        if (campaign != null) for (String[] pc : d.promoCodes) if (pc[0].equalsIgnoreCase(campaign)) o.discount = Math.min(100, sub * Integer.parseInt(pc[1]) / 100.0);
        Ch primary = channel(u, Http.child(b, "payment1", "payment_option", "paymentOption"));
        Ch secondary = channel(u, Http.child(b, "payment2", "secondary_payment_option", "secondaryPaymentOption"));
        o.payment1 = primary == null ? null : primary.id;
        o.payment2 = secondary == null ? null : secondary.id;
        double total = total(o);
        double coverage = primary != null && primary.type.equals("INSURANCE") ? Math.min(primary.balance, total) : 0;
        int status;
        String notice = null;
        if (primary == null) {
            status = 2;
            notice = "Choose a payment channel.";
        } else if (primary.type.equals("INSURANCE") && coverage < total && secondary == null) {
            status = 3;
            notice = "Your plan covers " + Math.round(coverage) + " THB. Choose a second channel for the rest.";
        } else if (needsBalance(u, primary, secondary, total - coverage)) {
            status = 4;
            notice = "The balance is not enough for this order.";
        } else {
            status = 1;
        }
        if (o.deliveryToken == null && notice == null) notice = "Choose a delivery option.";
        return ok(o("sessionToken", o.sessionToken, "orderCode", o.code, "orderUtcDateTime", o.created, "status", status, "isSuccess", true,
                "noticeTitle", notice == null ? null : "Before you pay", "noticeMessage", notice,
                "insurance", primary != null && primary.type.equals("INSURANCE") ? channelJson(u, primary) : null,
                "paymentSummary", o("storeTotal", sub, "currency", "THB", "notice", notice == null ? "" : notice,
                        "summary", o("total", total - coverage, "subTotal", sub, "serviceFee", o.serviceFee, "deliveryFee", o.deliveryFee,
                                "promo", o.discount, "insuranceCoverage", coverage))));
    }

    /** True when the TOPUP part of a payment is larger than the wallet balance. */
    private boolean needsBalance(Data.User u, Ch primary, Ch secondary, double rest) {
        Ch payer = primary.type.equals("INSURANCE") ? secondary : primary;
        return rest > 0 && payer != null && payer.type.equals("TOPUP") && u.balance < Math.round(rest);
    }

    private Http.Resp pay(Data.User u, JsonObject b) {
        String session = Http.str(b, "session_token", "sessionToken");
        Data.Order o = orderFor(u, session);
        if (o == null) return ok(orderData(1, null, session, "Checkout session not found."));
        if (o.status != Data.TO_PAY) return ok(orderData(4, o, "This order is already " + STATUS_NAMES[o.status].toLowerCase(Locale.ROOT) + "."));
        if (o.items.isEmpty()) return ok(orderData(7, o, "The order has no items."));
        if (o.deliveryToken == null) return ok(orderData(7, o, "Choose a delivery option."));
        if (o.payment1 == null) return ok(orderData(7, o, "Choose a payment channel."));
        o.placed = true;
        for (Long id : o.items.keySet()) u.cart.remove(id);
        boolean review = false;
        for (Long id : o.items.keySet()) if (d.products.get(id).prescription && !o.prescription) review = true;
        if (review) {
            o.held = true;
            return ok(orderData(9, o, "A pharmacist reviews this order before it is paid."));
        }
        return ok(charge(u, o));
    }

    /** Charges a placed order: code 0 paid, 2 balance short, 5 insurance short. */
    JsonObject charge(Data.User u, Data.Order o) {
        Ch primary = null, secondary = null;
        for (Ch c : channelsOf(u)) {
            if (o.payment1 != null && c.id == o.payment1) primary = c;
            if (o.payment2 != null && c.id == o.payment2) secondary = c;
        }
        if (primary == null) return orderData(3, o, "The payment channel is no longer available.");
        double total = total(o);
        double first = primary.type.equals("INSURANCE") ? Math.min(primary.balance, total) : total;
        double rest = total - first;
        if (rest > 0 && secondary == null) return orderData(5, o, "Your plan does not cover the whole order.");
        if (secondary != null && secondary.type.equals("TOPUP") && u.balance < Math.round(rest)) return orderData(2, o, "The balance is not enough.");
        if (primary.type.equals("TOPUP") && u.balance < Math.round(first)) return orderData(2, o, "The balance is not enough.");
        debit(u, primary, first, "order", "Order " + o.code, null);
        if (rest > 0) debit(u, secondary, rest, "order", "Order " + o.code, null);
        o.held = false;
        o.status = Data.TO_SHIP;
        return orderData(0, o, "Paid " + Math.round(total) + " THB.");
    }

    void refundOrder(Data.User u, Data.Order o) {
        for (Data.Transaction t : new ArrayList<>(u.transactions)) {
            if ("order".equals(t.type) && ("Order " + o.code).equals(t.typeDisplay)) {
                if (t.company == null) u.balance += t.amount;
                else for (Data.Binding bd : u.companies) if (bd.companyId == t.company) bd.balance += t.amount;
                Data.Transaction back = d.addTransaction(u, "refund", "Refund " + o.code, t.amount, "success", t.company);
                back.consultation = null;
            }
        }
    }

    private static JsonObject orderData(int code, Data.Order o, String message) {
        return orderData(code, o == null ? null : o.code, o == null ? null : o.sessionToken, message);
    }

    private static JsonObject orderData(int code, String orderCode, String session, String message) {
        return o("__tpe__", code == 0 ? "Successful" : code == 9 ? "OnHold" : "Failed", "code", code, "orderCode", orderCode,
                "sessionToken", session, "message", message);
    }

    private JsonObject orderJson(Data.Order o) {
        JsonArray items = new JsonArray();
        for (Map.Entry<Long, Integer> e : o.items.entrySet()) {
            Data.Product p = d.products.get(e.getKey());
            items.add(o("quantity", e.getValue(), "productInfo", o("productId", p.id, "netPrice", Math.round(p.price),
                    "discountPercent", Math.round(p.discountPercent), "prescriptionId", o.consultation == null ? 0 : o.consultation,
                    "productThumbnail", p.thumbnail, "productName", p.name, "displayProperty1", p.prop1, "displayProperty2", p.prop2,
                    "prescriptionRequired", p.prescription)));
        }
        return o("orderCode", o.code, "sessionToken", o.sessionToken, "orderUtcDateTime", o.created, "orderStatus", o.status,
                "orderStatusName", STATUS_NAMES[o.status], "vatPercentage", 7, "serviceFee", o.serviceFee, "deliveryFee", o.deliveryFee,
                "totalAmount", total(o), "storeName", "Example Pharmacy", "orderedItems", items, "isPrescriptionOrder", o.prescription);
    }

    private JsonObject trackingJson(Data.Order o) {
        JsonObject s = o.shipping == null ? new JsonObject() : o.shipping;
        JsonObject addr = Http.child(s, "shipping_address", "shippingAddress", "address");
        if (addr == null) addr = new JsonObject();
        return o("recipientName", Http.str(s, "recipient_name", "recipientName"), "phoneNumber", Http.str(s, "recipient_phone_number", "recipientPhoneNumber", "phoneNumber"),
                "deliveryNote", Http.str(s, "note_to_driver", "noteToDriver", "deliveryNote"), "tpe", STATUS_NAMES[o.status],
                "address", o("addrNumber", Http.str(addr, "addrNumber"), "addrDetail", Http.str(addr, "addrDetail", "addr_detail"),
                        "subDistrict", Http.str(addr, "subDistrict"), "district", Http.str(addr, "district"), "city", Http.str(addr, "city", "district"),
                        "province", Http.str(addr, "province"), "postalCode", Http.str(addr, "postalCode", "postal_code"),
                        "country", Http.str(addr, "country"), "geoPoint", Http.child(addr, "geoPoint")));
    }

    /** A prescription order for a finished consultation: its checkout session carries the prescribed items. */
    Data.Order prescribe(Data.Consultation c, long productId, int quantity) {
        Data.Order o = null;
        for (Data.Order x : d.orders.values()) if (x.prescription && x.consultation != null && x.consultation == c.id) o = x;
        if (o == null) {
            o = new Data.Order();
            o.sessionToken = Data.token();
            o.code = "RX" + d.id();
            o.user = c.user;
            o.status = Data.TO_PAY;
            o.prescription = true;
            o.consultation = c.id;
            o.created = Http.utc(System.currentTimeMillis());
            d.orders.put(o.sessionToken, o);
        }
        o.items.merge(productId, quantity, Integer::sum);
        return o;
    }

    /** The pharmacist's decision on an order on hold: approve charges it (to ship), reject cancels it. */
    void review(String sessionToken, boolean approved) {
        Data.Order o = d.orders.get(sessionToken);
        if (o == null || !o.held) return;
        Data.User u = d.users.get(o.user);
        if (approved) charge(u, o);
        else {
            o.held = false;
            o.status = Data.CANCELLED;
        }
    }

}
