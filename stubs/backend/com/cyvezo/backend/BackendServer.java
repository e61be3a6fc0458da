// Backend replacement (test code): one in-memory server standing in for every remote service the app names.
// HTTPS on 127.0.0.1:443 (dispatch on the Host header), WSS on 127.0.0.2:443 (addresses: settings backend.https.address, backend.wss.address). State is computed from requests;
// the public methods below let tests act as the other side (doctor, pharmacist, staff).
package com.cyvezo.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {
    /** System property holding the running server, seen by every class loader (Robolectric loads test classes per sandbox). */
    private static final String INSTANCE_KEY = "com.cyvezo.backend.instance";
    private static BackendServer running;

    final Data data = new Data();
    private final LegacyApi legacy = new LegacyApi(this);
    private final StoreApi store = new StoreApi(this);
    final Sockets sockets;
    final PubNubApi pubnub = new PubNubApi(this);
    private final HttpsServer https;
    private final ExecutorService pool;

    private BackendServer() throws Exception {
        SSLContext ctx = sslContext();
        https = HttpsServer.create(new InetSocketAddress(System.getProperty("backend.https.address", "127.0.0.1"), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ctx));
        https.createContext("/", this::serve);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-https");
            t.setDaemon(true);
            return t;
        });
        https.setExecutor(pool);
        sockets = new Sockets(this, new InetSocketAddress(System.getProperty("backend.wss.address", "127.0.0.2"), 443), ctx);
    }

    LegacyApi legacyApi() {
        return legacy;
    }

    StoreApi storeApi() {
        return store;
    }

    /** Starts the server once per class loader; later calls return the running instance. */
    public static synchronized BackendServer start() {
        if (running != null) return running;
        try {
            // A server started from another sandbox's copy of this class holds the ports: stop it first.
            Object other = System.getProperties().get(INSTANCE_KEY);
            if (other != null && other.getClass() != BackendServer.class) other.getClass().getMethod("stop").invoke(other);
            BackendServer s = new BackendServer();
            s.https.start();
            s.sockets.startAndWait();
            running = s;
            System.getProperties().put(INSTANCE_KEY, s);
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("Backend replacement could not start: " + e, e);
        }
    }

    public synchronized void stop() {
        https.stop(0);
        pool.shutdownNow();
        sockets.shutdown();
        synchronized (BackendServer.class) {
            if (running == this) running = null;
        }
        System.getProperties().remove(INSTANCE_KEY, this);
    }

    /** Clears all state (users, consultations, carts, orders, settings) and seeds the catalogue again. */
    public void reset() {
        sockets.closeAll();
        pubnub.reset();
        synchronized (data) {
            Data fresh = new Data();
            data.nextId = fresh.nextId;
            data.minAppVersion = 0;
            data.checkoutEnabled = true;
            data.shutterScreen = false;
            data.paymentSystem = "stripe";
            data.users.clear();
            data.tokens.clear();
            data.doctors.clear();
            data.doctors.putAll(fresh.doctors);
            data.consultations.clear();
            data.consultations.putAll(fresh.consultations);
            data.bookings.clear();
            data.products.clear();
            data.products.putAll(fresh.products);
            data.provinces.clear();
            data.provinces.addAll(fresh.provinces);
            data.orders.clear();
            data.files.clear();
            data.otps.clear();
            data.suggestions.clear();
            data.campaignVisits.clear();
            data.promoCodes.clear();
            data.promoCodes.addAll(fresh.promoCodes);
        }
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("backend.keystore", "target/tls/server.p12");
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS"); // default provider, see docs/TLS.md
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void serve(HttpExchange ex) throws IOException {
        Http.Resp resp;
        try {
            Http.Req req = new Http.Req(ex);
            if (req.host.endsWith("pndsn.com")) {
                resp = pubnub.handle(req); // long-polls, so outside the state lock
            } else synchronized (data) {
                String token = req.token();
                req.user = token == null ? null : data.tokens.get(token);
                resp = route(req);
            }
            if (resp == null) resp = Http.error(404, "Not found: " + req.method + " " + req.host + req.path);
        } catch (RuntimeException | InterruptedException e) {
            e.printStackTrace();
            resp = Http.error(500, "Server error: " + e);
        }
        if (resp.contentType != null) ex.getResponseHeaders().set("Content-Type", resp.contentType);
        if (resp.status == 204 || resp.body.length == 0) {
            ex.sendResponseHeaders(resp.status, -1);
        } else {
            ex.sendResponseHeaders(resp.status, resp.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(resp.body);
            }
        }
        ex.close();
    }

    private Http.Resp route(Http.Req req) {
        switch (req.host) {
            case "product.store.example":
            case "cart.store.example":
            case "order.store.example":
            case "delivery.store.example":
            case "channels.payment.example":
            case "gateway.payment.example":
            case "consultation.example":
            case "api.store.example":
                return store.handle(req);
            default:
                return legacy.handle(req);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Control surface for tests: the other side of the app (SMS, doctor, pharmacist, staff).
    // ------------------------------------------------------------------------------------------

    /** The sign-up code last sent to this phone number (country code form or local form), or null. */
    public String smsCode(String phone) {
        synchronized (data) {
            Data.User u = data.userByPhone(phone);
            return u == null ? null : u.code;
        }
    }

    /** A patient who signed up and finished registration earlier (on another device); returns the login token. */
    public String registeredUser(String phone, String firstName, String lastName) {
        synchronized (data) {
            Data.User u = data.userByPhone(phone);
            if (u == null) {
                u = new Data.User();
                u.id = data.id();
                u.phone = "+" + Data.digits(phone); // stored and served in international form, as the app sends it
                data.users.put(u.id, u);
            }
            u.firstName = firstName;
            u.lastName = lastName;
            // registration asks for the birthday and sex, so a registered user has both
            if (u.birthDate == null) u.birthDate = "1990-01-01";
            if (u.sex == null) u.sex = 1;
            u.finished = true;
            if (u.token != null) data.tokens.remove(u.token);
            u.token = Data.token();
            data.tokens.put(u.token, u);
            return u.token;
        }
    }

    /** App versions (the app sends its version code) below this get force_update. */
    public void setMinimumAppVersion(int versionCode) {
        synchronized (data) {
            data.minAppVersion = versionCode;
        }
    }

    /** The flags served at /uistates.json. */
    public void setShutter(boolean shutterScreenEnabled, boolean checkoutButtonEnabled) {
        synchronized (data) {
            data.shutterScreen = shutterScreenEnabled;
            data.checkoutEnabled = checkoutButtonEnabled;
        }
    }

    /** Adds a doctor; status 1 online, 2 busy, 3 offline; chatPrice in THB per 15 minutes. */
    public long addDoctor(String firstName, String lastName, int specializationId, String specializationName,
                          int status, int chatPrice) {
        synchronized (data) {
            Data.Doctor d = new Data.Doctor();
            d.id = data.id();
            d.firstName = firstName;
            d.lastName = lastName;
            d.nickname = firstName;
            d.specialization = specializationId;
            d.specializationName = specializationName;
            d.status = status;
            d.education = "Doctor of Medicine";
            d.hospital = "City General Hospital";
            d.prices.put(1, chatPrice);
            d.prices.put(2, chatPrice + 50);
            d.prices.put(3, chatPrice + 100);
            data.doctors.put(d.id, d);
            return d.id;
        }
    }

    public List<Long> doctorIds() {
        synchronized (data) {
            return new ArrayList<>(data.doctors.keySet());
        }
    }

    public void setDoctorStatus(long doctorId, int status) {
        synchronized (data) {
            doctor(doctorId).status = status;
        }
    }

    /** A promo code valid for one doctor: the discount in THB off every consultation type. */
    public void addPromoCode(long doctorId, String code, int discount) {
        synchronized (data) {
            doctor(doctorId).promo.put(code.toUpperCase(java.util.Locale.ROOT), discount);
        }
    }

    /** The user marked this doctor as a favourite earlier (on another device). */
    public void favoriteDoctor(String phone, long doctorId) {
        synchronized (data) {
            Data.User u = user(phone);
            long id = doctor(doctorId).id;
            if (!u.favorites.contains(id)) u.favorites.add(id);
        }
    }

    /** A consultation the patient booked and paid (type 1 chat, 2 voice, 3 video): waiting for the doctor, as the legacy request leaves it; returns its id. */
    public long bookedConsultation(String phone, long doctorId, int type) {
        synchronized (data) {
            Data.Booking b = new Data.Booking();
            b.token = Data.token();
            b.user = user(phone).id;
            b.doctor = doctor(doctorId).id;
            b.type = type;
            b.duration = 15;
            b.amount = doctor(doctorId).prices.get(type);
            b.symptom = "Sore throat";
            b.paid = true;
            data.bookings.put(b.token, b);
            return legacy.createConsultation(b).id;
        }
    }

    /** The consultation's maximum call duration in minutes (a booking makes it 15). */
    public void setConsultationDuration(long consultationId, int minutes) {
        synchronized (data) {
            consultation(consultationId).duration = minutes;
        }
    }

    /** The newest consultation's id, or -1. */
    public long latestConsultationId() {
        synchronized (data) {
            long id = -1;
            for (long k : data.consultations.keySet()) id = k;
            return id;
        }
    }

    /** 1 waiting, 2 active, 3 finished, 4 rejected, 5 expired. */
    public int consultationStatus(long consultationId) {
        synchronized (data) {
            return consultation(consultationId).status;
        }
    }

    /** The doctor accepts: the consultation becomes active and the app's socket gets action "accept". */
    public void acceptConsultation(long consultationId) {
        synchronized (data) {
            Data.Consultation c = consultation(consultationId);
            if (c.status != Data.WAITING) throw new IllegalStateException("Consultation " + c.id + " is not waiting");
            c.status = Data.ACTIVE;
            c.start = Http.now();
            data.doctors.get(c.doctor).status = 2;
            pubnub.presence(c.channel, "doctor-" + c.doctor, true);
            JsonObject m = Http.o("status", "ok", "action", "accept", "uuid", java.util.UUID.randomUUID().toString(),
                    "consultation_id", c.id, "pub_nub_channel_id", c.channel,
                    "consultation_object", legacy.consultationJson(c));
            sockets.sendConsultation(c.id, m);
        }
    }

    /** The doctor rejects (reason 1 busy, 2 outside speciality, 3 insufficient information, 4 urgent case); the fee is refunded. */
    public void rejectConsultation(long consultationId, int reason) {
        synchronized (data) {
            Data.Consultation c = consultation(consultationId);
            c.status = Data.REJECTED;
            c.rejectReason = reason;
            c.end = Http.now();
            legacy.refund(c);
            sockets.sendConsultation(c.id, Http.o("status", "ok", "action", "reject", "uuid", java.util.UUID.randomUUID().toString(),
                    "consultation_id", c.id, "reason", String.valueOf(reason)));
        }
    }

    /** Nobody answered in time: the consultation expires, the fee is refunded, the app gets action "expire". */
    public void expireConsultation(long consultationId) {
        synchronized (data) {
            Data.Consultation c = consultation(consultationId);
            c.status = Data.EXPIRED;
            c.end = Http.now();
            legacy.refund(c);
            sockets.sendConsultation(c.id, Http.o("status", "ok", "action", "expire", "uuid", java.util.UUID.randomUUID().toString(),
                    "consultation_id", c.id));
        }
    }

    /** A doctor's text message in the consultation chat (kept in the chat log and published on its channel). */
    public void sendDoctorMessage(long consultationId, String text) {
        synchronized (data) {
            Data.Consultation c = consultation(consultationId);
            Data.Doctor d = data.doctors.get(c.doctor);
            JsonObject m = Http.o("is_patient", false, "is_read", false, "user_id", d.id, "name", d.nickname,
                    "message_type", 1, "message_uuid", java.util.UUID.randomUUID().toString(), "text", text,
                    "created", System.currentTimeMillis() / 1000);
            c.chat.add(m);
            pubnub.publish(c.channel, "doctor-" + d.id, m);
        }
    }

    /** The doctor reads the patient's messages: each unread one is published again with is_read true (a read receipt). */
    public void doctorReadsMessages(long consultationId) {
        synchronized (data) {
            Data.Consultation c = consultation(consultationId);
            for (JsonObject m : c.chat) {
                if (m.has("is_patient") && m.get("is_patient").getAsBoolean() && !m.get("is_read").getAsBoolean()) {
                    m.addProperty("is_read", true);
                    pubnub.publish(c.channel, "doctor-" + c.doctor, m.deepCopy());
                }
            }
        }
    }

    /** A message published on a consultation channel by the app: kept in the chat log (one entry per message_uuid). */
    void chatMessagePublished(String channel, com.google.gson.JsonElement message) {
        if (!message.isJsonObject()) return;
        JsonObject m = message.getAsJsonObject();
        synchronized (data) {
            for (Data.Consultation c : data.consultations.values()) {
                if (!channel.equals(c.channel)) continue;
                String uuid = Http.str(m, "message_uuid");
                for (int i = 0; i < c.chat.size(); i++) {
                    if (uuid != null && uuid.equals(Http.str(c.chat.get(i), "message_uuid"))) {
                        c.chat.set(i, m);
                        return;
                    }
                }
                c.chat.add(m);
            }
        }
    }

    /** The messages of a consultation's chat log (patient and doctor), oldest first, as JSON text. */
    public List<String> consultationMessages(long consultationId) {
        synchronized (data) {
            List<String> out = new ArrayList<>();
            for (JsonObject m : consultation(consultationId).chat) out.add(Http.GSON.toJson(m));
            return out;
        }
    }

    /** The doctor ends the consultation with a summary; the app's socket gets action "finish_call". */
    public void finishConsultation(long consultationId, String diagnosis, String recommendation) {
        synchronized (data) {
            Data.Consultation c = consultation(consultationId);
            legacy.finish(c, diagnosis, recommendation);
            pubnub.presence(c.channel, "doctor-" + c.doctor, false);
            sockets.sendConsultation(c.id, Http.o("status", "ok", "action", "finish_call", "uuid", java.util.UUID.randomUUID().toString(),
                    "consultation_id", c.id));
        }
    }

    /** A chat consultation the user had earlier with this doctor, already finished with a summary; returns its id. */
    public long pastConsultation(String phone, long doctorId, String diagnosis, String recommendation) {
        synchronized (data) {
            Data.Booking b = new Data.Booking();
            b.user = user(phone).id;
            b.doctor = doctor(doctorId).id;
            b.type = 1;
            b.duration = 15;
            b.symptom = "Headache";
            Data.Consultation c = legacy.createConsultation(b);
            legacy.finish(c, diagnosis, recommendation);
            return c.id;
        }
    }

    /** The doctor prescribes a product for a finished consultation; returns the prescription's checkout session token. */
    public String prescribe(long consultationId, long productId, int quantity) {
        synchronized (data) {
            Data.Consultation c = consultation(consultationId);
            if (!data.products.containsKey(productId)) throw new IllegalArgumentException("No product " + productId);
            return store.prescribe(c, productId, quantity).sessionToken;
        }
    }

    /** The province list offered to the app is empty until reset, as when it cannot be loaded. */
    public void noProvinces() {
        synchronized (data) {
            data.provinces.clear();
        }
    }

    /** Staff list a new product in a category; returns its id. */
    public long addProduct(int categoryId, String name, double price, boolean prescriptionRequired) {
        synchronized (data) {
            Data.Product p = new Data.Product();
            p.id = java.util.Collections.max(data.products.keySet()) + 1;
            p.category = categoryId;
            p.name = name;
            p.prop1 = "1 pack";
            p.prop2 = "Tablet";
            p.price = price;
            p.prescription = prescriptionRequired;
            p.rxLevel = prescriptionRequired ? 2 : 0;
            p.detail = name + ".";
            p.thumbnail = "https://assets.example/images/product-" + p.id + ".png";
            data.products.put(p.id, p);
            return p.id;
        }
    }

    /** The user binds a partner company under a member number, as the corporate info dialog does: its coverage is the balance. */
    public void bindCompany(String phone, int companyId, String policy) {
        synchronized (data) {
            data.bind(user(phone), data.company(companyId), policy, policy, 1);
        }
    }

    /** The store lists the product with no discount percent at all (salesPriceDiscountPercent null) instead of 0. */
    public void setNoDiscountPercent(long productId) {
        synchronized (data) {
            Data.Product p = data.products.get(productId);
            if (p == null) throw new IllegalArgumentException("No product " + productId);
            p.noDiscountPercent = true;
        }
    }

    public List<Long> productIds() {
        synchronized (data) {
            return new ArrayList<>(data.products.keySet());
        }
    }

    /** The user's profile as the app gets it (GET /api/patient/user/), as JSON text. */
    public String patient(String phone) {
        synchronized (data) {
            return Http.GSON.toJson(legacy.patientJson(user(phone)));
        }
    }

    /** The user's personal health data as the app gets it (GET /api/patient/user/health/), as JSON text. */
    public String health(String phone) {
        synchronized (data) {
            return Http.GSON.toJson(legacy.healthJson(user(phone)));
        }
    }

    /** The user's cart: product id -> quantity, in the order added. */
    public Map<Long, Integer> cart(String phone) {
        synchronized (data) {
            return new LinkedHashMap<>(user(phone).cart);
        }
    }

    /** The user put a product in the cart earlier (e.g. on another device). */
    public void addToCart(String phone, long productId, int quantity) {
        synchronized (data) {
            if (!data.products.containsKey(productId)) throw new IllegalArgumentException("No product " + productId);
            user(phone).cart.merge(productId, quantity, Integer::sum);
        }
    }

    /** How many consultation sockets are open now. */
    public int consultationSockets() {
        return sockets.consultationSockets();
    }

    /** The connection of every consultation socket is lost. */
    public void dropConsultationSockets() {
        sockets.dropConsultationSockets();
    }

    /** The campaign tokens (referrers) the catalogue requests carried, in order. */
    public List<String> campaignVisits() {
        synchronized (data) {
            return new ArrayList<>(data.campaignVisits);
        }
    }

    /** The push tokens of the devices this user registered. */
    public List<String> pushTokens(String phone) {
        synchronized (data) {
            List<String> out = new ArrayList<>();
            for (String[] device : user(phone).devices) out.add(device[2]);
            return out;
        }
    }

    /** The card gateway ("stripe" or "omise") that the funding price settings name. */
    public void setPaymentSystem(String paymentSystem) {
        synchronized (data) {
            data.paymentSystem = paymentSystem;
        }
    }

    /** The names of the cards this user saved as payment channels. */
    public List<String> savedCards(String phone) {
        synchronized (data) {
            List<String> out = new ArrayList<>();
            for (Data.Channel c : user(phone).cards) out.add(c.name);
            return out;
        }
    }

    /** Adds THB to a user's personal wallet (e.g. staff approving a bank transfer). */
    public void creditWallet(String phone, int amount) {
        synchronized (data) {
            Data.User u = user(phone);
            u.balance += amount;
            data.addTransaction(u, "top_up", "Top up", amount, "success", null);
        }
    }

    /** Staff approve every pending bank transfer of this user: each adds its amount to the wallet. */
    public int approveBankTransfers(String phone) {
        synchronized (data) {
            Data.User u = user(phone);
            int n = 0;
            for (Data.Transaction t : u.transactions) {
                if (t.bankTransfer != null && "pending".equals(t.status)) {
                    t.status = "success";
                    u.balance += t.amount;
                    n++;
                }
            }
            return n;
        }
    }

    public int walletBalance(String phone) {
        synchronized (data) {
            return user(phone).balance;
        }
    }

    /** A notification in the user's list (type 9 custom). */
    public void sendNotification(String phone, String message) {
        synchronized (data) {
            data.notify(user(phone), 9, message, null);
        }
    }

    /** The user placed an order earlier (one product); returns its order code. Status as in setOrderStatus. */
    public String placedOrder(String phone, long productId, int quantity, int status) {
        synchronized (data) {
            if (!data.products.containsKey(productId)) throw new IllegalArgumentException("No product " + productId);
            Data.Order o = new Data.Order();
            o.sessionToken = Data.token();
            o.code = "ORD" + data.id();
            o.user = user(phone).id;
            o.status = status;
            o.created = Http.utc(System.currentTimeMillis());
            o.items.put(productId, quantity);
            o.placed = true;
            data.orders.put(o.sessionToken, o);
            return o.code;
        }
    }

    /** A doctor asks the user to call back (notification type 14, naming the doctor). */
    public void requestCallBack(String phone, long doctorId) {
        synchronized (data) {
            Data.Doctor doc = doctor(doctorId);
            data.notify(user(phone), 14, doc.nickname + " asks you to call back.", Http.o("doctor_user", doc.id));
        }
    }

    /** Whether the backend still accepts this login token. */
    public boolean tokenAccepted(String token) {
        synchronized (data) {
            return data.tokens.containsKey(token);
        }
    }

    /** How many of the user's notifications are not read yet. */
    public int unreadNotifications(String phone) {
        synchronized (data) {
            int n = 0;
            for (Data.Notification x : user(phone).notifications) if (!x.read) n++;
            return n;
        }
    }

    /** The partner companies bound to a user, each as "name member-number", then the identity partners by name. */
    public List<String> boundCompanies(String phone) {
        synchronized (data) {
            Data.User u = user(phone);
            List<String> out = new ArrayList<>();
            for (Data.Binding b : u.companies) out.add(b.name + " " + b.policy);
            for (Integer id : u.boundPartners) out.add(data.partner(id).name);
            return out;
        }
    }

    /** Order codes of a user's placed orders, oldest first. */
    public List<String> orderCodes(String phone) {
        synchronized (data) {
            Data.User u = user(phone);
            List<String> out = new ArrayList<>();
            for (Data.Order o : data.orders.values()) if (o.user == u.id && o.placed) out.add(o.code);
            return out;
        }
    }

    /** 1 to pay, 2 to ship, 3 to receive, 4 completed, 5 cancelled, 6 return/refund. */
    public void setOrderStatus(String orderCode, int status) {
        synchronized (data) {
            order(orderCode).status = status;
        }
    }

    public int orderStatus(String orderCode) {
        synchronized (data) {
            return order(orderCode).status;
        }
    }

    /** The id of the newest pharmacist or free-chat session, or null. */
    public String latestChatSession() {
        return sockets.latestChatSession();
    }

    /** A pharmacist joins the chat session (Joined). */
    public void pharmacistJoin(String sessionId, String pharmacistName) {
        sockets.pharmacistJoin(sessionId, pharmacistName);
    }

    /** The pharmacist's text message. */
    public void pharmacistSay(String sessionId, String text) {
        sockets.pharmacistSay(sessionId, text);
    }

    /** Order review: the pharmacist shows the cart under review in the app's chat. */
    public void pharmacistShowCart(String sessionId) {
        sockets.pharmacistShowCart(sessionId);
    }

    /** Free chat only: the pharmacist suggests a product (the app can add it to the cart by the suggestion token). */
    public void pharmacistSuggest(String sessionId, long productId) {
        sockets.pharmacistSuggest(sessionId, productId, 1);
    }

    /** Free chat only: the pharmacist suggests taking a product out of the cart (the app removes it by the token). */
    public void pharmacistSuggestRemoval(String sessionId, long productId) {
        sockets.pharmacistSuggest(sessionId, productId, -1);
    }

    /** The pharmacist ends the session: 21 approves the order under review (to ship), 22 rejects it (cancelled). */
    public void pharmacistEnd(String sessionId, int reasonCode) {
        sockets.pharmacistEnd(sessionId, reasonCode);
    }

    /** The texts the user sent in a chat session, oldest first. */
    public List<String> chatTextsFromUser(String sessionId) {
        return sockets.userTexts(sessionId);
    }

    /** A file someone shares with the user (a chat voice note, video or document): stored under the media links; returns its URL. */
    public String addFile(String fileName, byte[] content) {
        synchronized (data) {
            return data.saveFile(new Http.Part("file", fileName, "application/octet-stream", content));
        }
    }

    /** A photo already in the user's medical records (category 1..), as if uploaded earlier; returns its id. */
    public long addEmrPhoto(String phone, int category, byte[] jpeg) {
        synchronized (data) {
            Data.Photo ph = new Data.Photo();
            ph.id = data.id();
            ph.category = category;
            ph.url = data.saveFile(new Http.Part("emr_image", "record.jpg", "image/jpeg", jpeg));
            ph.created = Http.now();
            user(phone).emr.add(0, ph);
            return ph.id;
        }
    }

    /** The ids of the user's medical-record photos, newest first. */
    public List<Long> emrPhotoIds(String phone) {
        synchronized (data) {
            List<Long> out = new ArrayList<>();
            for (Data.Photo ph : user(phone).emr) out.add(ph.id);
            return out;
        }
    }

    // ---- helpers ----

    private Data.User user(String phone) {
        Data.User u = data.userByPhone(phone);
        if (u == null) throw new IllegalArgumentException("No user with phone " + phone);
        return u;
    }

    private Data.Doctor doctor(long id) {
        Data.Doctor d = data.doctors.get(id);
        if (d == null) throw new IllegalArgumentException("No doctor " + id);
        return d;
    }

    private Data.Consultation consultation(long id) {
        Data.Consultation c = data.consultations.get(id);
        if (c == null) throw new IllegalArgumentException("No consultation " + id);
        return c;
    }

    private Data.Order order(String code) {
        for (Data.Order o : data.orders.values()) if (code.equals(o.code)) return o;
        throw new IllegalArgumentException("No order " + code);
    }
}
