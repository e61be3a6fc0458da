// Backend replacement (test code): the in-memory state of the server that stands in for the app's remote services,
// with the small seed data (doctors, drugs, stores, delivery options, provinces) created at start.
package com.cyvezo.backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Data {
    static final SecureRandom RANDOM = new SecureRandom();

    // Consultation states (the app does not interpret the number).
    static final int WAITING = 1, ACTIVE = 2, FINISHED = 3, REJECTED = 4, EXPIRED = 5;
    // Store order states (ui/screen/store/model/OrderStatus).
    static final int TO_PAY = 1, TO_SHIP = 2, TO_RECEIVE = 3, COMPLETED = 4, CANCELLED = 5, RETURN_REFUND = 6;

    long nextId = 1000;
    int minAppVersion = 0;
    boolean checkoutEnabled = true;
    boolean shutterScreen = false;
    String paymentSystem = "stripe"; // the card gateway the funding settings name

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new LinkedHashMap<>();
    final Map<Long, Doctor> doctors = new LinkedHashMap<>();
    final Map<Long, Consultation> consultations = new LinkedHashMap<>();
    final Map<String, Booking> bookings = new LinkedHashMap<>();
    final Map<Long, Product> products = new LinkedHashMap<>();
    final Map<Integer, String[]> categories = new LinkedHashMap<>(); // id -> name, group
    final Map<String, Order> orders = new LinkedHashMap<>(); // by session token
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final Map<String, String> otps = new LinkedHashMap<>(); // otp token -> code (partner OTP)
    final Map<String, Suggestion> suggestions = new LinkedHashMap<>();
    final List<String> campaignVisits = new ArrayList<>(); // campaignToken of each catalogue request that had one
    final List<Province> provinces = new ArrayList<>();
    final List<Company> companies = new ArrayList<>();
    final List<Partner> partners = new ArrayList<>();
    final List<String[]> promoCodes = new ArrayList<>(); // code, percent

    long id() {
        return ++nextId;
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static final class User {
        long id;
        String phone;
        String code;
        String token;
        String nickname, firstName, lastName, birthDate, email, photo;
        Integer sex, province;
        String lang = "en";
        boolean finished;
        int balance;
        boolean personalSelected = true;
        boolean canReceiveNotifications = true;
        boolean topUpAdded;
        boolean consentConfirmed;
        final List<Binding> companies = new ArrayList<>();
        final List<Long> favorites = new ArrayList<>();
        JsonObject health = new JsonObject();
        final List<Transaction> transactions = new ArrayList<>();
        final List<Photo> emr = new ArrayList<>();
        final List<Notification> notifications = new ArrayList<>();
        final Map<Long, Integer> cart = new LinkedHashMap<>();
        final List<Channel> cards = new ArrayList<>();
        final List<String[]> devices = new ArrayList<>(); // device id, type, push token
        final List<Long> patientRequests = new ArrayList<>();
        final List<Integer> boundPartners = new ArrayList<>();
        String bhToken;
    }

    static final class Binding {
        int companyId;
        String name, policy, idString;
        Integer idType;
        int balance;
        boolean selected;
        String expiration;
    }

    static final class Doctor {
        long id;
        String firstName, lastName, nickname, photo, education, hospital;
        int specialization;
        String specializationName;
        int status; // 1 online, 2 busy, 3 offline
        boolean willingToTakeGp = true;
        final Map<Integer, Integer> prices = new LinkedHashMap<>(); // consultation type -> THB per 15 minutes
        final List<Review> reviews = new ArrayList<>();
        final Map<String, Integer> promo = new LinkedHashMap<>(); // code -> discount THB
    }

    static final class Review {
        long id, consultation, patient;
        int rating;
        String text, created;
    }

    static final class Booking {
        String token;
        long user, doctor;
        int type, amount, duration;
        String symptom, whenStart, promo;
        List<Long> illness = new ArrayList<>(), photos = new ArrayList<>();
        boolean paid;
        Long consultation;
    }

    static final class Consultation {
        long id, user, doctor;
        int type, amount, duration, status;
        String symptom, whenStart, promo, channel, room, created, start, end;
        List<Long> illness = new ArrayList<>(), photos = new ArrayList<>();
        Integer rejectReason;
        boolean rated;
        String diagnosis, recommendation;
        long summaryId;
        final List<JsonObject> chat = new ArrayList<>();
        final List<JsonObject> attachments = new ArrayList<>();
    }

    static final class Transaction {
        long id;
        String type, typeDisplay, status, created;
        int amount;
        Long consultation;
        Long bankTransfer;
        Integer company; // null: personal wallet
    }

    static final class Photo {
        long id;
        int category;
        String url, created;
    }

    static final class Notification {
        long id;
        int type;
        String message, created;
        boolean read;
        JsonObject extra = new JsonObject();
    }

    static final class Channel {
        int id;
        String type, name, token, last4, network;
    }

    static final class Product {
        long id;
        int category;
        String name, thumbnail, prop1, prop2, detail;
        double price;
        double discountPercent;
        boolean noDiscountPercent; // salesPriceDiscountPercent is sent as null
        boolean prescription;
        int rxLevel;
        int sold;
    }

    static final class Order {
        String sessionToken, code, created;
        long user;
        int status;
        final Map<Long, Integer> items = new LinkedHashMap<>();
        String deliveryToken;
        double deliveryFee, discount, serviceFee;
        JsonObject shipping;
        Integer payment1, payment2;
        boolean prescription;
        Long consultation; // prescription orders: the consultation that prescribed them
        boolean placed;
        boolean held; // waiting for the pharmacist's review
    }

    static final class Suggestion {
        String token;
        long product;
    }

    static final class Province {
        int id;
        String th, en;
        final Map<Integer, String[]> districts = new LinkedHashMap<>(); // id -> th, en, postal codes (comma)
    }

    static final class Company {
        int id;
        String name, fieldName, terms;
        int coverage;
        List<String> members; // the member ids the insurer issued; null: any member id is taken
    }

    static final class Partner {
        int id;
        String name, type;
        int coverage;
        String authUrl, clientId, clientSecret; // the insurer's member login (frontendSettings), or null
        JsonObject bindingUi; // the bind form the server describes, or null
        final List<Map<String, String>> members = new ArrayList<>(); // the insurer's members; empty: any policy code is taken
        final Map<String, Map<String, String>> memberTokens = new LinkedHashMap<>(); // issued by the member login
    }

    static final class DeliveryOption {
        final int id;
        final String name, description;
        final double price;

        DeliveryOption(int id, String name, String description, double price) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.price = price;
        }
    }

    static final List<DeliveryOption> DELIVERY = List.of(
            new DeliveryOption(1, "Standard delivery", "Delivered in 2-3 days", 40),
            new DeliveryOption(2, "Express delivery", "Delivered today", 120));

    Data() {
        seed();
    }

    void seed() {
        String[][] docs = {
                {"Anna", "Smith", "Anna", "3", "Internal medicine", "1", "150"},
                {"Ben", "Carter", "Ben", "1", "Pediatrics", "1", "120"},
                {"Chloe", "Nguyen", "Chloe", "9", "Dermatology", "3", "200"},
                {"David", "Lee", "David", "27", "Psychiatry", "2", "250"},
        };
        for (String[] d : docs) {
            Doctor doc = new Doctor();
            doc.id = id();
            doc.firstName = d[0];
            doc.lastName = d[1];
            doc.nickname = d[2];
            doc.specialization = Integer.parseInt(d[3]);
            doc.specializationName = d[4];
            doc.status = Integer.parseInt(d[5]);
            doc.education = "Doctor of Medicine, City Medical School";
            doc.hospital = "City General Hospital";
            int price = Integer.parseInt(d[6]);
            doc.prices.put(1, price);
            doc.prices.put(2, price + 50);
            doc.prices.put(3, price + 100);
            doctors.put(doc.id, doc);
            if (doc.status == 2) { // busy: in a consultation with another patient
                Consultation c = new Consultation();
                c.id = id();
                c.doctor = doc.id;
                c.type = 1;
                c.duration = 30;
                c.status = ACTIVE;
                c.created = c.start = Http.now();
                consultations.put(c.id, c);
            }
        }
        promoCodes.add(new String[]{"WELCOME50", "50"});

        String[][] cats = {{"1", "Cold and flu", "Medicines"}, {"2", "Pain relief", "Medicines"}, {"3", "Vitamins", "Health"},
                {"4", "Pharmacist picks", "highlight-group"}}; // the highlight group fills the shop tab's category strip
        for (String[] c : cats) categories.put(Integer.parseInt(c[0]), new String[]{c[1], c[2]});
        Object[][] prods = {
                {1, "Paracetamol 500 mg", "10 tablets", "Tablet", 35.0, false, 0},
                {1, "Cough syrup", "60 ml", "Syrup", 89.0, false, 0},
                {1, "Antihistamine 10 mg", "10 tablets", "Tablet", 55.0, false, 1},
                {2, "Ibuprofen 400 mg", "10 tablets", "Tablet", 45.0, false, 1},
                {2, "Pain relief gel", "50 g", "Gel", 149.0, false, 0},
                {2, "Amoxicillin 500 mg", "20 capsules", "Capsule", 120.0, true, 2},
                {3, "Vitamin C 1000 mg", "30 tablets", "Tablet", 259.0, false, 0},
                {3, "Multivitamin", "60 tablets", "Tablet", 390.0, false, 0},
        };
        long pid = 100;
        for (Object[] p : prods) {
            Product pr = new Product();
            pr.id = ++pid;
            pr.category = (Integer) p[0];
            pr.name = (String) p[1];
            pr.prop1 = (String) p[2];
            pr.prop2 = (String) p[3];
            pr.price = (Double) p[4];
            pr.prescription = (Boolean) p[5];
            pr.rxLevel = (Integer) p[6];
            pr.detail = pr.name + ": " + pr.prop1 + " per pack.";
            pr.thumbnail = "https://assets.example/images/product-" + pr.id + ".png";
            products.put(pr.id, pr);
        }

        Object[][] provs = {
                {10, "กรุงเทพมหานคร", "Bangkok", new Object[][]{{1001, "เขตพระนคร", "Phra Nakhon", "10200"}, {1033, "เขตคลองเตย", "Khlong Toei", "10110,10260"}}},
                {50, "เชียงใหม่", "Chiang Mai", new Object[][]{{5001, "เมืองเชียงใหม่", "Mueang Chiang Mai", "50000,50100,50200,50300"}}},
                {83, "ภูเก็ต", "Phuket", new Object[][]{{8301, "เมืองภูเก็ต", "Mueang Phuket", "83000,83100"}}},
        };
        for (Object[] p : provs) {
            Province pr = new Province();
            pr.id = (Integer) p[0];
            pr.th = (String) p[1];
            pr.en = (String) p[2];
            for (Object[] d : (Object[][]) p[3]) pr.districts.put((Integer) d[0], new String[]{(String) d[1], (String) d[2], (String) d[3]});
            provinces.add(pr);
        }

        Company c1 = new Company();
        c1.id = 1;
        c1.name = "Clinic Partner";
        c1.fieldName = "Hospital number";
        c1.coverage = 1000;
        Company c2 = new Company();
        c2.id = 2;
        c2.name = "Acme Corporation";
        c2.fieldName = "Employee ID";
        c2.terms = "<h1>Acme Corporation terms</h1><p>Consultations are paid from the company wallet up to its balance.</p>";
        c2.coverage = 2000;
        Company c3 = new Company(); // R.integer.partner_generali: policy number and insured member in three fields
        c3.id = 3;
        c3.name = "Harbor Life Insurance";
        c3.fieldName = "Policy and insured member number";
        c3.coverage = 5000;
        c3.members = List.of("HL7700123" + "01" + "02");
        companies.add(c1);
        companies.add(c2);
        companies.add(c3);
        Partner p = new Partner();
        p.id = 10;
        p.name = "Northwind Insurance";
        p.type = "INSURANCE";
        p.coverage = 3000;
        partners.add(p);
        Partner bla = new Partner(); // CorporateInfoDialog.PARTNER_BLA: the member logs in at the insurer first
        bla.id = 1;
        bla.name = "Blue Lotus Assurance";
        bla.type = "INSURANCE";
        bla.coverage = 4000;
        bla.authUrl = "https://insurer-auth.example/v1/member/token";
        bla.clientId = "cyvezo-app";
        bla.clientSecret = token();
        bla.members.add(Map.of("idCardNo", "1101700203450", "mobileNo", "0812345678", "birthDate", "1990-01-01"));
        partners.add(bla);
        Partner form = new Partner(); // binds with the form that its bindingUi describes
        form.id = 12;
        form.name = "Evergreen Health Plan";
        form.type = "CORPORATE";
        form.coverage = 2500;
        form.bindingUi = bindForm("Your Evergreen card", "memberCode", "Member code", "employer", "Employer");
        form.members.add(Map.of("memberCode", "EG-5521", "employer", "ACME"));
        partners.add(form);
    }

    /** A container with a title and one text field per (bindingId, placeholder) pair, in the app's bindingUi form. */
    private static JsonObject bindForm(String title, String... fields) {
        com.google.gson.JsonArray children = new com.google.gson.JsonArray();
        JsonObject text = Http.o("textSize", 16, "textColor", "#212121", "textStyle", "bold", "textWeight", "medium");
        children.add(Http.o("component", "label", "props", Http.o("style", Http.o("weight", 1, "padding", box(), "margin", box(), "textFormat", text), "text", title)));
        for (int i = 0; i < fields.length; i += 2) {
            JsonObject style = Http.o("weight", 1, "padding", box(), "margin", box(), "textFormat", Http.o("textSize", 15, "textColor", "#212121", "textStyle", "regular", "textWeight", "regular"));
            children.add(Http.o("component", "hStack", "props", Http.o("style", layout()), "children", Http.a(List.of(Http.o("component", "textInput",
                    "props", Http.o("style", style, "placeholder", fields[i + 1], "inputType", "text", "validation", "[A-Za-z0-9-]*", "maxLength", 20, "bindingId", fields[i]))))));
        }
        return Http.o("component", "container", "props", Http.o("style", layout()), "children", children);
    }

    private static JsonObject box() {
        return Http.o("top", 8, "left", 0, "right", 0, "bottom", 8);
    }

    private static JsonObject layout() {
        return Http.o("weight", 1, "weightSum", 0, "padding", box(), "margin", box(), "align", "start");
    }

    // ---- lookups ----

    static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("\\D", "");
    }

    User userByPhone(String phone) {
        String d = digits(phone);
        for (User u : users.values()) if (digits(u.phone).equals(d)) return u;
        // A test may give the local form (0812345678) while the app sends the country code (66812345678).
        String local = d.startsWith("0") ? d.substring(1) : d;
        for (User u : users.values()) if (!local.isEmpty() && digits(u.phone).endsWith(local)) return u;
        return null;
    }

    String specializationName(int id) {
        for (Doctor d : doctors.values()) if (d.specialization == id) return d.specializationName;
        return null;
    }

    Binding selectedCompany(User u) {
        for (Binding b : u.companies) if (b.selected) return b;
        return null;
    }

    /** The user binds company c under a member number: its coverage is the balance. */
    void bind(User u, Company c, String policy, String idString, int idType) {
        Binding b = new Binding();
        b.companyId = c.id;
        b.name = c.name;
        b.policy = policy;
        b.idString = idString;
        b.idType = idType;
        b.balance = c.coverage;
        b.expiration = "2030-12-31";
        u.companies.add(b);
    }

    Company company(int id) {
        for (Company c : companies) if (c.id == id) return c;
        return null;
    }

    Partner partner(int id) {
        for (Partner p : partners) if (p.id == id) return p;
        return null;
    }

    Province province(int id) {
        for (Province p : provinces) if (p.id == id) return p;
        return null;
    }

    Transaction addTransaction(User u, String type, String display, int amount, String status, Integer company) {
        Transaction t = new Transaction();
        t.id = id();
        t.type = type;
        t.typeDisplay = display;
        t.amount = amount;
        t.status = status;
        t.created = Http.now();
        t.company = company;
        u.transactions.add(0, t);
        return t;
    }

    Notification notify(User u, int type, String message, JsonObject extra) {
        Notification n = new Notification();
        n.id = id();
        n.type = type;
        n.message = message;
        n.created = Http.now();
        if (extra != null) n.extra = extra;
        u.notifications.add(0, n);
        return n;
    }

    /** Stores an uploaded file and returns its URL on the legacy host. */
    String saveFile(Http.Part part) {
        String name = part.filename == null || part.filename.isEmpty() ? "file" : part.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "/media/" + id() + "/" + name;
        files.put(path, part.data);
        return "https://legacy-api.example" + path;
    }
}
