// Backend replacement (test code): the patient API on the legacy host (R.string.base_url) and the small hosts around
// it (shutter flags, location metadata, partner identity and binding, clinic OTP, prescriptions, place search).
package com.cyvezo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import static com.cyvezo.backend.Http.a;
import static com.cyvezo.backend.Http.o;
import static com.cyvezo.backend.Http.ok;

final class LegacyApi {
    private static final int PAGE = 10;
    private static final String[] EMR_CATEGORIES = {"Lab results", "Prescriptions", "Other"};
    private static final String[] SPECIAL_INFO = {"Pregnant", "Breastfeeding", "Smoker"};
    private static final String[] WORKING_CONDITIONS = {"Office work", "Shift work", "Outdoor work"};
    private static final String[] ILLNESSES = {"Diabetes", "Hypertension", "Asthma"};

    private final Data d;

    LegacyApi(BackendServer server) {
        this.d = server.data;
    }

    Http.Resp handle(Http.Req r) {
        String p = r.path;
        String[] s = r.seg();
        if (p.equals("/uistates.json")) return ok(o("checkout_button_enabled", d.checkoutEnabled, "shutter_screen_enabled", d.shutterScreen));
        if (p.startsWith("/media/") && d.files.containsKey(p)) return new Http.Resp(200, "application/octet-stream", d.files.get(p));
        if (r.host.equals("assets.example") && p.startsWith("/images/") && p.endsWith(".png")) return new Http.Resp(200, "image/png", Http.placeholderPng(p));
        switch (r.host) {
            case "metadata.example":
            case "metadata.clinic.example":
                return location(r, s);
            case "identity.example":
                return identity(r, p);
            case "legacy-binding.example":
                return p.equals("/partner/bind") ? bindCompany(r, Http.toLong(r.query.get("partnered_company_id")), Http.str(r.obj(), "policy_id"), null, null) : null;
            case "insurer-auth.example":
                return p.equals("/v1/member/token") ? memberToken(r) : null;
            case "auth.clinic.example":
                return clinicOtp(r, p);
            case "prescription.clinic.example":
                return p.endsWith("/consultation/prescription") ? prescription(r) : null;
            case "maps.googleapis.com":
                return places(r);
            default:
                break;
        }
        if (s.length < 2 || !s[0].equals("api")) return null;
        String area = s[1];
        switch (area) {
            case "patient":
                return patient(r, s);
            case "users":
                if (s.length > 2 && s[2].equals("logout")) {
                    if (r.user != null) d.tokens.remove(r.user.token);
                    if (r.user != null) r.user.token = null;
                    return Http.empty();
                }
                return null;
            case "common":
                return common(r, s);
            case "doctor":
                return doctor(r, s);
            case "consultation":
                return consultation(r, s);
            case "payments":
                return payments(r, s);
            case "notification":
                return notifications(r, s);
            case "medical-info":
                return medicalInfo(r, s);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- patient

    private Http.Resp patient(Http.Req r, String[] s) {
        String what = s.length > 2 ? s[2] : "";
        switch (what) {
            case "sign-up":
            case "resend-code": {
                String phone = Data.digits(r.field("phone_number"));
                Data.User u = null;
                if (what.equals("resend-code") && r.field("patient_user_id") != null) u = d.users.get(Http.toLong(r.field("patient_user_id")));
                if (u == null && !phone.isEmpty()) u = d.userByPhone(phone);
                if (u == null && what.equals("resend-code")) return Http.fieldError("phone_number", "No sign-up for this phone number.");
                if (phone.length() < 8 && u == null) return Http.fieldError("phone_number", "Enter a valid phone number.");
                if (u == null) {
                    u = new Data.User();
                    u.id = d.id();
                    u.phone = "+" + phone;
                    d.users.put(u.id, u);
                }
                u.code = String.format(Locale.ROOT, "%04d", Data.RANDOM.nextInt(10000));
                return ok(o("phone_number", u.phone, "patient_user_id", String.valueOf(u.id)));
            }
            case "verify-code": {
                Data.User u = d.users.get(Http.toLong(r.field("patient_user_id")));
                String code = r.field("verifying_code");
                if (u == null) return Http.fieldError("patient_user_id", "Unknown user.");
                if (u.code == null || !u.code.equals(code == null ? null : code.trim())) return Http.fieldError("verifying_code", "The code is not correct.");
                u.code = null;
                if (u.token != null) d.tokens.remove(u.token);
                u.token = Data.token();
                d.tokens.put(u.token, u);
                JsonObject j = patientJson(u);
                j.addProperty("token", u.token);
                return ok(j);
            }
            case "check-app-version": {
                String v = r.field("app_version");
                int version = 0;
                try {
                    version = Integer.parseInt(v == null ? "0" : v.trim());
                } catch (NumberFormatException ignored) {
                    // a version name instead of a code counts as 0
                }
                return ok(o("app_version", v, "device_type", r.field("device_type"), "force_update", version < d.minAppVersion));
            }
            default:
                break;
        }
        Data.User u = r.user;
        if (u == null) return Http.error(403, "Authentication credentials were not provided.");
        switch (what) {
            case "user":
                if (s.length > 3 && s[3].equals("health")) {
                    if (r.method.equals("PATCH") || r.method.equals("PUT")) {
                        for (Map.Entry<String, JsonElement> e : r.obj().entrySet()) if (!e.getValue().isJsonNull()) u.health.add(e.getKey(), e.getValue());
                        return Http.empty();
                    }
                    return ok(healthJson(u));
                }
                if (r.method.equals("PATCH") || r.method.equals("PUT")) updateProfile(r, u);
                return ok(patientJson(u));
            case "save-additional-data":
                updateProfile(r, u);
                if (u.firstName == null || u.firstName.isEmpty() || u.lastName == null || u.lastName.isEmpty()) return Http.fieldError("first_name", "First and last name are required.");
                u.finished = true;
                return ok(patientJson(u));
            case "favorite-doctor": {
                Data.Doctor doc = d.doctors.get(Http.toLong(s.length > 3 ? s[3] : null));
                if (doc == null) return Http.error(404, "No such doctor.");
                if (r.method.equals("DELETE")) {
                    u.favorites.remove(doc.id);
                    return Http.empty();
                }
                if (!u.favorites.contains(doc.id)) u.favorites.add(doc.id);
                return ok(doctorJson(doc, u, false));
            }
            case "category":
                return ok(emrCategories(u));
            case "emr":
                return emr(r, s, u);
            case "partnered-company": {
                if (s.length == 3 && r.method.equals("POST")) {
                    JsonObject b = r.obj();
                    return bindCompany(r, Http.lng(b, "partnered_company"), Http.str(b, "id_string"), Http.str(b, "id_string"), Http.lng(b, "id_type"));
                }
                Long id = Http.toLong(s.length > 3 ? s[3] : null);
                Data.Binding b = null;
                for (Data.Binding x : u.companies) if (id != null && x.companyId == id) b = x;
                if (b == null) return Http.error(404, "This company is not bound to the user.");
                if (r.method.equals("DELETE")) {
                    u.companies.remove(b);
                    if (b.selected) u.personalSelected = true;
                    return Http.empty();
                }
                if (s.length > 4 && s[4].equals("activate")) {
                    for (Data.Binding x : u.companies) x.selected = x == b;
                    u.personalSelected = false;
                    return Http.empty();
                }
                return null;
            }
            default:
                return null;
        }
    }

    private void updateProfile(Http.Req r, Data.User u) {
        String v;
        if ((v = r.field("nickname")) != null) u.nickname = v;
        if ((v = r.field("first_name", "firstName")) != null) u.firstName = v;
        if ((v = r.field("last_name", "lastName")) != null) u.lastName = v;
        if ((v = r.field("birth_date", "birthDate")) != null) u.birthDate = v;
        if ((v = r.field("email")) != null) u.email = v;
        if ((v = r.field("lang")) != null && !v.isEmpty()) u.lang = v;
        if ((v = r.field("sex")) != null) u.sex = Http.toLong(v) == null ? null : Http.toLong(v).intValue();
        if ((v = r.field("province")) != null) u.province = Http.toLong(v) == null ? null : Http.toLong(v).intValue();
        if ((v = r.field("can_receive_notifications", "canReceiveNotifications")) != null) u.canReceiveNotifications = Boolean.parseBoolean(v);
        if ("true".equals(r.field("is_informed_consent_confirmed"))) u.consentConfirmed = true;
        if ((v = r.field("is_selected", "isSelected")) != null && Boolean.parseBoolean(v)) {
            u.personalSelected = true;
            for (Data.Binding b : u.companies) b.selected = false;
        }
        if (r.isMultipart()) {
            Http.Part photo = r.part("photo");
            if (photo != null && photo.filename != null && photo.data.length > 0) u.photo = d.saveFile(photo);
        }
    }

    JsonObject patientJson(Data.User u) {
        JsonArray companies = new JsonArray();
        for (Data.Binding b : u.companies) {
            companies.add(o("id", b.companyId, "display_name", b.name, "balance", b.balance, "is_selected", b.selected,
                    "policy_number", b.policy, "id_string", b.idString, "id_type", b.idType, "expiration_date", b.expiration));
        }
        Data.Province p = u.province == null ? null : d.province(u.province);
        return o("id", u.id, "nickname", u.nickname, "phone_number", u.phone, "province", u.province,
                "province_obj", p == null ? null : o("id", p.id, "name", "th".equals(u.lang) ? p.th : p.en, "is_shown", true),
                "lang", u.lang, "email", u.email, "first_name", u.firstName, "last_name", u.lastName, "birth_date", u.birthDate,
                "sex", u.sex, "sex_display", u.sex == null ? null : (u.sex == 1 ? "Male" : "Female"), "photo", u.photo,
                "is_finished", u.finished, "balance", u.balance, "can_receive_notifications", u.canReceiveNotifications,
                "can_send_doctor_request", true, "is_informed_consent_confirmed", u.consentConfirmed,
                "partnered_companies", companies, "is_selected", u.personalSelected);
    }

    JsonObject healthJson(Data.User u) {
        JsonObject h = u.health.deepCopy();
        h.add("working_conditions_objects", named(WORKING_CONDITIONS, ids(h, "working_conditions")));
        List<Integer> ticked = ids(h, "special_info");
        JsonArray special = named(SPECIAL_INFO, null);
        for (JsonElement e : special) e.getAsJsonObject().addProperty("checked", ticked.contains(e.getAsJsonObject().get("id").getAsInt()));
        h.add("special_info", a(ticked));
        h.add("special_info_objects", special);
        h.add("existing_illness_objects", named(ILLNESSES, ids(h, "existing_illness")));
        return h;
    }

    private static List<Integer> ids(JsonObject o, String key) {
        List<Integer> out = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsInt());
        return out;
    }

    /** Items {id, name, is_shown} of a fixed list (ids 1..n); when only is given, just those ids. */
    private static JsonArray named(String[] names, List<Integer> only) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            if (only == null || only.contains(i + 1)) out.add(o("id", i + 1, "name", names[i], "is_shown", true));
        }
        return out;
    }

    // ---------------------------------------------------------------- EMR

    private JsonObject photoJson(Data.Photo ph) {
        return o("id", ph.id, "emr_image", ph.url, "emr_image_300", ph.url, "created", ph.created, "modified", ph.created,
                "emr_category", ph.category, "emr_category_object", o("id", ph.category, "name", EMR_CATEGORIES[ph.category - 1]));
    }

    private JsonObject emrCategories(Data.User u) {
        JsonArray cats = new JsonArray();
        for (int c = 1; c <= EMR_CATEGORIES.length; c++) {
            List<JsonObject> photos = new ArrayList<>();
            for (Data.Photo ph : u.emr) if (ph.category == c) photos.add(photoJson(ph));
            List<JsonObject> first = photos.subList(0, Math.min(3, photos.size()));
            cats.add(o("id", c, "name", EMR_CATEGORIES[c - 1], "emr_images_count", photos.size(), "emr_images", a(first)));
        }
        return o("data", cats);
    }

    private Http.Resp emr(Http.Req r, String[] s, Data.User u) {
        if (r.method.equals("POST")) {
            Http.Part file = r.part("emr_image");
            if (file == null || file.filename == null) {
                for (List<Http.Part> l : r.parts().values()) for (Http.Part x : l) if (x.filename != null) file = x;
            }
            if (file == null) return Http.fieldError("emr_image", "No file was submitted.");
            Long cat = Http.toLong(r.field("emr_category"));
            Data.Photo ph = new Data.Photo();
            ph.id = d.id();
            ph.category = cat == null || cat < 1 || cat > EMR_CATEGORIES.length ? 3 : cat.intValue();
            ph.url = d.saveFile(file);
            ph.created = Http.now();
            u.emr.add(0, ph);
            return json201(photoJson(ph));
        }
        if (r.method.equals("DELETE") && s.length > 3) {
            Long id = Http.toLong(s[3]);
            boolean removed = u.emr.removeIf(ph -> id != null && ph.id == id);
            return removed ? Http.empty() : Http.error(404, "No such photo.");
        }
        Long cat = Http.toLong(r.query.get("emr_category"));
        List<JsonObject> photos = new ArrayList<>();
        for (Data.Photo ph : u.emr) if (cat == null || ph.category == cat) photos.add(photoJson(ph));
        return ok(page(r, photos, "/api/patient/emr/"));
    }

    private static Http.Resp json201(JsonObject o) {
        return Http.json(201, o);
    }

    // ---------------------------------------------------------------- common data

    private Http.Resp common(Http.Req r, String[] s) {
        String what = s.length > 2 ? s[2] : "";
        boolean th = r.user != null && "th".equals(r.user.lang);
        switch (what) {
            case "provinces": {
                JsonArray list = new JsonArray();
                for (Data.Province p : d.provinces) list.add(o("id", p.id, "name", th ? p.th : p.en, "is_shown", true));
                return ok(o("data", list));
            }
            case "working-conditions":
                return ok(named(WORKING_CONDITIONS, null));
            case "special-info":
                return ok(named(SPECIAL_INFO, null));
            case "illness":
                return ok(named(ILLNESSES, null));
            case "specialization": {
                JsonArray list = new JsonArray();
                List<Integer> seen = new ArrayList<>();
                for (Data.Doctor doc : d.doctors.values()) {
                    if (!seen.contains(doc.specialization)) {
                        seen.add(doc.specialization);
                        list.add(o("id", doc.specialization, "name", doc.specializationName, "is_shown", true));
                    }
                }
                return ok(list);
            }
            case "flatpage": {
                String type = s.length > 4 ? s[4] : "terms";
                String title = type.equals("policy") ? "Privacy policy" : type.equals("consent") ? "Informed consent" : "Terms and conditions";
                String html = "<h1>" + title + "</h1><p>This " + title.toLowerCase(Locale.ROOT) + " page applies to every patient account.</p>";
                return ok(o("title", title, "html", html));
            }
            case "project-settings":
                return ok(o("feedback_email", "support@clinic.example", "facebook_support_link", "https://fb.com/clinic.example",
                        "line_support_link_name", "@clinic", "line_support_link", "line://ti/p/~@example", "support_phone_number", "+6621234567",
                        "describe_illness_expiration", 30, "payment_system", "stripe", "first_doctor_app_article", 1, "second_doctor_app_article", 2));
            case "banners": {
                JsonArray list = new JsonArray();
                long first = d.doctors.isEmpty() ? 0 : d.doctors.keySet().iterator().next();
                Object[][] banners = {{1, "DOCTORS", null}, {2, "DOCTOR_DETAILS", first}, {3, "MED_INFO_CATEGORY", null}};
                for (Object[] b : banners) {
                    list.add(o("id", b[0], "is_shown", true, "banner_type", bannerOrdinal((String) b[1]), "external_id", b[2],
                            "image", "https://assets.example/images/banner-" + b[0] + ".png"));
                }
                return ok(list);
            }
            case "partnered-company": {
                if (s.length > 4 && s[4].equals("terms")) {
                    Data.Company c = d.company(Integer.parseInt(s[3]));
                    if (c == null) return Http.error(404, "No such company.");
                    return ok(o("id", c.id, "name", c.name, "html", c.terms == null ? "<p>No terms.</p>" : c.terms));
                }
                JsonArray list = new JsonArray();
                for (Data.Company c : d.companies) {
                    list.add(o("id", c.id, "name", c.name, "is_shown", true, "has_terms", c.terms != null,
                            "logo", "https://assets.example/images/company-" + c.id + ".png", "field_name", c.fieldName));
                }
                return ok(list);
            }
            case "funding-prices-settings":
                return ok(o("payment_system", d.paymentSystem, "public_key", d.paymentSystem.equals("omise") ? System.getProperty("cyvezo.jni.omisePKey", "pkey_test_backend") : "pk_test_backend",
                        "amount_1", 100, "amount_2", 300, "amount_3", 500));
            case "company-banking-info":
                return ok(o("id", 1, "company_name", "Clinic Example Co., Ltd.", "company_name_second_line", "Head office",
                        "banks", a(List.of(o("id", 1, "name", "First Example Bank", "account_number", "123-4-56789-0", "color", "#1E5AA8",
                                "is_shown", true, "picture", "https://assets.example/images/bank-1.png")))));
            case "faq": {
                JsonArray list = new JsonArray();
                list.add(o("id", 1, "question", "How do I pay for a consultation?", "answer", "With your wallet credit, a card or a partner account."));
                return ok(o("count", 1, "next", null, "results", list, "data", list));
            }
            default:
                return null;
        }
    }

    /** The app reads banner_type as the ordinal of its Banner enum, so the number is taken from that enum by name. */
    private static int bannerOrdinal(String name) {
        try {
            for (Object c : Class.forName("com.cyvezo.data.pojo.Banner").getEnumConstants()) {
                if (((Enum<?>) c).name().equals(name)) return ((Enum<?>) c).ordinal();
            }
        } catch (ClassNotFoundException e) {
            // the app's classes are not on this class path (smoke runs without the app)
        }
        return -1;
    }

    // ---------------------------------------------------------------- doctors

    JsonObject doctorJson(Data.Doctor doc, Data.User u, boolean details) {
        JsonArray services = new JsonArray();
        for (Map.Entry<Integer, Integer> e : doc.prices.entrySet()) services.add(serviceJson(doc, e.getKey(), e.getValue()));
        double avg = 0;
        for (Data.Review rv : doc.reviews) avg += rv.rating;
        avg = doc.reviews.isEmpty() ? 0 : Math.round(avg / doc.reviews.size() * 10) / 10.0;
        boolean fav = u != null && u.favorites.contains(doc.id);
        JsonObject spec = o("id", doc.specialization, "name", doc.specializationName, "is_shown", true);
        JsonArray hospitals = a(List.of(o("id", 1, "name", doc.hospital)));
        String photo = doc.photo != null ? doc.photo : "https://assets.example/images/doctor-" + doc.id + ".png";
        JsonObject j = o("id", doc.id, "first_name", doc.firstName, "last_name", doc.lastName, "nickname", doc.nickname,
                "photo", photo, "status", doc.status, "favorite", fav, "rating_avg", String.valueOf(avg), "review_count", doc.reviews.size(),
                "specialization_object", spec, "specialization_details", doc.specializationName, "hospital_objects", hospitals,
                "education", doc.education, "bio", doc.nickname + " works in " + doc.specializationName.toLowerCase(Locale.ROOT) + " at " + doc.hospital + ".",
                "willing_to_take_gp", doc.willingToTakeGp, "services", services);
        if (doc.status == 2) j.addProperty("time_left", timeLeft(doc));
        if (details) {
            JsonArray reviews = new JsonArray();
            for (Data.Review rv : doc.reviews) {
                Data.User pu = d.users.get(rv.patient);
                reviews.add(o("id", rv.id, "created", rv.created, "modified", rv.created, "rating", rv.rating, "review", rv.text,
                        "consultation", rv.consultation, "patient_user", pu == null ? null : o("id", pu.id, "first_name", pu.firstName, "nickname", pu.nickname)));
            }
            int seen = 0;
            for (Data.Consultation c : d.consultations.values()) if (c.doctor == doc.id && c.status == Data.FINISHED) seen++;
            j.add("reviews", reviews);
            j.addProperty("consultations_seen", seen);
            j.add("working_hours", new JsonArray());
        }
        return j;
    }

    /** How long the busy doctor's running consultation has left ("12 min"), from its start and duration. */
    private String timeLeft(Data.Doctor doc) {
        long left = 0;
        for (Data.Consultation c : d.consultations.values()) {
            if (c.doctor != doc.id || c.status != Data.ACTIVE || c.start == null) continue;
            try {
                long start = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(c.start).getTime();
                left = Math.max(left, start + c.duration * 60_000L - System.currentTimeMillis());
            } catch (java.text.ParseException e) {
                throw new IllegalStateException(e);
            }
        }
        return Math.max(1, (left + 59_999) / 60_000) + " min";
    }

    private static final String[] TYPE_NAMES = {"", "Text chat", "Voice call", "Video call"};

    private JsonObject serviceJson(Data.Doctor doc, int type, int amount) {
        JsonObject st = o("id", type, "service_type", type, "service_type_title", TYPE_NAMES[type], "is_shown", true,
                "call_wait_minutes", 3, "max_call_duration", 60);
        return o("id", doc.id * 10 + type, "doctor_user_id", doc.id, "amount", amount, "is_active", true,
                "price", o("id", type, "amount", amount, "service_type", st));
    }

    private Http.Resp doctor(Http.Req r, String[] s) {
        String what = s.length > 2 ? s[2] : "";
        Data.User u = r.user;
        switch (what) {
            case "list": {
                List<Data.Doctor> list = new ArrayList<>(d.doctors.values());
                String sub = s.length > 3 ? s[3] : "";
                if (sub.equals("home")) list.removeIf(doc -> doc.status != 1);
                if (sub.equals("filter")) {
                    JsonObject f = r.obj();
                    String param = Http.str(f, "param");
                    List<Integer> specs = new ArrayList<>();
                    if (f.has("specialization") && f.get("specialization").isJsonArray()) for (JsonElement e : f.getAsJsonArray("specialization")) specs.add(e.getAsInt());
                    list.removeIf(doc -> !specs.isEmpty() && !specs.contains(doc.specialization));
                    if (param != null && !param.isBlank()) {
                        String q = param.toLowerCase(Locale.ROOT).trim();
                        list.removeIf(doc -> !(doc.firstName + " " + doc.lastName + " " + doc.nickname + " " + doc.specializationName).toLowerCase(Locale.ROOT).contains(q));
                    }
                }
                // online first, then busy, then offline
                list.sort((x, y) -> Integer.compare(x.status, y.status));
                List<JsonObject> items = new ArrayList<>();
                for (Data.Doctor doc : list) items.add(doctorJson(doc, u, false));
                return ok(page(r, items, r.path));
            }
            case "favorite": {
                if (u == null) return Http.error(403, "Authentication credentials were not provided.");
                JsonArray out = new JsonArray();
                for (Long id : u.favorites) {
                    Data.Doctor doc = d.doctors.get(id);
                    if (doc == null) continue;
                    out.add(o("id", doc.id, "doctor_user", doctorJson(doc, u, false)));
                }
                return ok(out);
            }
            case "create-patient-request": {
                if (u == null) return Http.error(403, "Authentication credentials were not provided.");
                Data.Doctor doc = d.doctors.get(Http.lng(r.obj(), "doctor_user"));
                if (doc == null) return Http.fieldError("doctor_user", "No such doctor.");
                int cheapest = Collections.min(doc.prices.values());
                int balance = walletBalance(u);
                if (balance < cheapest) {
                    String reason = "Top up at least " + cheapest + " THB so the doctor can call you back.";
                    return ok(o("success", false, "message", reason, "detail", reason, "can_send_doctor_request", false, "balance", balance));
                }
                if (!u.patientRequests.contains(doc.id)) u.patientRequests.add(doc.id);
                return ok(o("success", true, "message", "We will tell " + doc.nickname + " that you are waiting.",
                        "can_send_doctor_request", true, "balance", balance));
            }
            case "promocode": {
                Data.Doctor doc = d.doctors.get(Http.toLong(s.length > 3 ? s[3] : null));
                String code = s.length > 4 ? Http.decode(s[4]).toUpperCase(Locale.ROOT) : "";
                if (doc == null) return Http.error(404, "No such doctor.");
                Integer discount = discount(doc, code);
                if (discount == null) return Http.error(404, "This promo code is not valid.");
                JsonArray services = new JsonArray();
                for (Map.Entry<Integer, Integer> e : doc.prices.entrySet()) {
                    int off = discount >= 0 ? discount : e.getValue() * -discount / 100;
                    services.add(serviceJson(doc, e.getKey(), Math.max(0, e.getValue() - off))); // the price after the promo
                }
                return ok(o("code", code, "services", services));
            }
            default: {
                Data.Doctor doc = d.doctors.get(Http.toLong(what));
                if (doc == null) return Http.error(404, "No such doctor.");
                return ok(doctorJson(doc, u, true));
            }
        }
    }

    /** THB off (>= 0) or, for general codes, minus the percent; null when the code is unknown. */
    Integer discount(Data.Doctor doc, String code) {
        if (code == null || code.isEmpty()) return null;
        code = code.toUpperCase(Locale.ROOT);
        if (doc.promo.containsKey(code)) return doc.promo.get(code);
        for (String[] p : d.promoCodes) if (p[0].equals(code)) return -Integer.parseInt(p[1]);
        return null;
    }

    int walletBalance(Data.User u) {
        Data.Binding b = d.selectedCompany(u);
        return b != null && !u.personalSelected ? b.balance : u.balance;
    }

    // ---------------------------------------------------------------- consultations

    JsonObject consultationJson(Data.Consultation c) {
        Data.Doctor doc = d.doctors.get(c.doctor);
        Data.User u = d.users.get(c.user);
        List<JsonObject> photos = new ArrayList<>();
        if (u != null) for (Data.Photo ph : u.emr) if (c.photos.contains(ph.id)) photos.add(photoJson(ph));
        JsonArray illness = new JsonArray();
        for (Long i : c.illness) if (i >= 1 && i <= ILLNESSES.length) illness.add(o("id", i, "name", ILLNESSES[(int) (i - 1)], "is_shown", true));
        JsonObject summary = c.status == Data.FINISHED ? o("id", c.summaryId, "created", c.end, "modified", c.end,
                "diagnosis", c.diagnosis, "recommendation", c.recommendation, "history", c.symptom, "is_edited", false) : null;
        String[] reasons = {"", "The doctor is busy", "Outside the doctor's speciality", "Not enough information", "Urgent case: please go to a hospital"};
        return o("id", c.id, "status", c.status, "consultation_type", c.type, "amount", c.amount, "duration", c.duration,
                "promo_code_str", c.promo, "when_start", c.whenStart, "consultation_start", zoned(c.start), "consultation_end", c.end,
                "consultation_time", c.created, "call_wait_minutes", 3, "max_call_duration", c.duration,
                "symptom", c.symptom, "illness", illness, "photos", a(photos),
                "doctor_user", doc == null ? null : doctorJson(doc, u, true), "doctor_first_name", doc == null ? null : doc.firstName,
                "doctor_last_name", doc == null ? null : doc.lastName, "doctor_nickname", doc == null ? null : doc.nickname,
                "patient_user", u == null ? null : patientJson(u), "pub_nub_channel_id", c.channel, "room", c.room,
                "summary", summary, "reject_reason", c.rejectReason,
                "reject_reason_title", c.rejectReason == null || c.rejectReason < 1 || c.rejectReason > 4 ? null : reasons[c.rejectReason],
                "is_rated", c.rated);
    }

    /** A server time with its zone ("yyyy-MM-dd HH:mm:ss ZZZZ"): the room parses the start with the zone, lists read the leading date and time. */
    private static String zoned(String time) {
        return time == null ? null : time + new java.text.SimpleDateFormat(" ZZZZ", Locale.US).format(new java.util.Date());
    }

    /** Turns a paid booking into a waiting consultation. */
    Data.Consultation createConsultation(Data.Booking b) {
        Data.Consultation c = new Data.Consultation();
        c.id = d.id();
        c.user = b.user;
        c.doctor = b.doctor;
        c.type = b.type;
        c.amount = b.amount;
        c.duration = b.duration;
        c.symptom = b.symptom;
        c.whenStart = b.whenStart;
        c.promo = b.promo;
        c.illness = b.illness;
        c.photos = b.photos;
        c.status = Data.WAITING;
        c.created = Http.now();
        c.channel = "consultation-" + c.id + "-" + Data.token().substring(0, 8);
        c.room = "room-" + c.id;
        d.consultations.put(c.id, c);
        b.consultation = c.id;
        return c;
    }

    void refund(Data.Consultation c) {
        Data.User u = d.users.get(c.user);
        if (u == null || c.amount <= 0) return;
        Data.Transaction paid = null;
        for (Data.Transaction t : u.transactions) if (c.id == (t.consultation == null ? -1 : t.consultation) && "consultation".equals(t.type)) paid = t;
        if (paid == null) return;
        if (paid.company != null) {
            for (Data.Binding b : u.companies) if (b.companyId == paid.company) b.balance += paid.amount;
        } else {
            u.balance += paid.amount;
        }
        Data.Transaction t = d.addTransaction(u, "refund", "Refund", paid.amount, "success", paid.company);
        t.consultation = c.id;
        JsonObject extra = o("consultation_id", c.id, "doctor_user", c.doctor);
        d.notify(u, 8, "Your consultation fee of " + paid.amount + " THB was refunded.", extra);
    }

    void finish(Data.Consultation c, String diagnosis, String recommendation) {
        if (c.status == Data.FINISHED) return;
        c.status = Data.FINISHED;
        c.end = Http.now();
        if (c.start == null) c.start = c.end;
        c.summaryId = d.id();
        c.diagnosis = diagnosis;
        c.recommendation = recommendation;
        Data.Doctor doc = d.doctors.get(c.doctor);
        if (doc != null && doc.status == 2) doc.status = 1;
        Data.User u = d.users.get(c.user);
        if (u != null) d.notify(u, 10, "Your consultation with " + (doc == null ? "the doctor" : doc.nickname) + " has a summary.",
                o("consultation_id", c.id, "summary_id", c.summaryId, "doctor_user", c.doctor));
    }

    private Http.Resp consultation(Http.Req r, String[] s) {
        Data.User u = r.user;
        if (u == null) return Http.error(403, "Authentication credentials were not provided.");
        String what = s.length > 2 ? s[2] : "";
        switch (what) {
            case "active-consultations": {
                JsonArray out = new JsonArray();
                for (Data.Consultation c : d.consultations.values()) {
                    if (c.user == u.id && (c.status == Data.WAITING || c.status == Data.ACTIVE)) out.add(consultationJson(c));
                }
                return ok(out);
            }
            case "request": {
                String token = r.isMultipart() ? r.field("token") : Http.str(r.obj(), "token");
                Data.Booking b = token == null ? null : d.bookings.get(token);
                if (b == null || b.user != u.id) return Http.fieldError("token", "Unknown consultation token.");
                if (!b.paid) return Http.error(402, "The consultation is not paid.");
                Data.Consultation c = b.consultation == null ? createConsultation(b) : d.consultations.get(b.consultation);
                JsonObject j = consultationJson(c);
                j.add("illness", a(c.illness));
                j.add("photos", a(c.photos));
                j.addProperty("doctorId", c.doctor);
                j.addProperty("doctor_user", c.doctor); // the request's answer holds the doctor's id, not the object
                return ok(j);
            }
            case "video-call-token": {
                Data.Consultation c = d.consultations.get(Http.lng(r.obj(), "consultation"));
                if (c == null || c.user != u.id) return Http.fieldError("consultation", "No such consultation.");
                if (c.status != Data.ACTIVE) return Http.error(400, "The consultation is not active.");
                return ok(o("token", "video-" + c.room + "-" + Data.token()));
            }
            case "attachment": {
                Data.Consultation c = d.consultations.get(Http.toLong(r.field("consultation")));
                Http.Part file = r.part("attachment");
                if (c == null || c.user != u.id) return Http.fieldError("consultation", "No such consultation.");
                if (file == null) return Http.fieldError("attachment", "No file was submitted.");
                long id = d.id();
                String url = d.saveFile(file);
                c.attachments.add(o("id", id, "attachment", url, "consultation", c.id, "type", r.field("type")));
                return json201(o("id", id, "attachment", url, "consultation", c.id));
            }
            case "create-review": {
                Data.Consultation c = d.consultations.get(Http.toLong(s.length > 3 ? s[3] : null));
                if (c == null || c.user != u.id) return Http.error(404, "No such consultation.");
                JsonObject b = r.obj();
                Long rating = Http.lng(b, "rating");
                if (rating == null || rating < 1 || rating > 5) return Http.fieldError("rating", "Rate from 1 to 5.");
                if (!c.rated) {
                    Data.Review rv = new Data.Review();
                    rv.id = d.id();
                    rv.consultation = c.id;
                    rv.patient = u.id;
                    rv.rating = rating.intValue();
                    rv.text = Http.str(b, "review");
                    rv.created = Http.now();
                    d.doctors.get(c.doctor).reviews.add(0, rv);
                    c.rated = true;
                }
                return json201(o("doctor_user", c.doctor, "review", Http.str(b, "review"), "rating", rating));
            }
            case "consultation-history": {
                if (s.length > 3) {
                    Data.Consultation c = d.consultations.get(Http.toLong(s[3]));
                    if (c == null || c.user != u.id) return Http.error(404, "No such consultation.");
                    return ok(consultationJson(c));
                }
                List<JsonObject> out = new ArrayList<>();
                List<Data.Consultation> list = new ArrayList<>(d.consultations.values());
                Collections.reverse(list);
                for (Data.Consultation c : list) if (c.user == u.id && c.status == Data.FINISHED) out.add(consultationJson(c));
                return ok(page(r, out, "/api/consultation/consultation-history/"));
            }
            case "consultation-detail": {
                Data.Consultation c = d.consultations.get(Http.toLong(s.length > 3 ? s[3] : null));
                if (c == null || c.user != u.id) return Http.error(404, "No such consultation.");
                return ok(consultationJson(c));
            }
            case "chat-log": {
                Data.Consultation c = d.consultations.get(Http.toLong(s.length > 3 ? s[3] : null));
                if (c == null || c.user != u.id) return Http.error(404, "No such consultation.");
                return ok(page(r, new ArrayList<>(c.chat), r.path));
            }
            default:
                return null;
        }
    }

    private Http.Resp prescription(Http.Req r) {
        Long summary = Http.toLong(r.query.get("consultation-summary-id"));
        Data.Consultation c = null;
        for (Data.Consultation x : d.consultations.values()) if (summary != null && x.summaryId == summary) c = x;
        if (c == null || r.user == null || c.user != r.user.id) return Http.error(404, "No prescription for this summary.");
        Data.Order order = null;
        for (Data.Order o : d.orders.values()) if (o.prescription && o.consultation != null && o.consultation == c.id) order = o;
        if (order == null) return Http.error(404, "No prescription for this summary.");
        JsonArray items = new JsonArray();
        for (Map.Entry<Long, Integer> e : order.items.entrySet()) {
            Data.Product p = d.products.get(e.getKey());
            items.add(o("productId", p.id, "dosageDays", 5, "usageQuantity", "1", "usageUnitId", 1, "usageUnit", p.prop2,
                    "usageHint", 1, "additionalInstruction", "After meals", "requiredQuantity", e.getValue(),
                    "productInfo", StoreApi.productJson(p), "usageFrequency", a(List.of(1, 3))));
        }
        return ok(o("prescriptionId", c.summaryId, "prescriptionStatus", order.placed ? 1 : 0, "items", items, "sessionToken", order.sessionToken));
    }

    // ---------------------------------------------------------------- payments

    private Http.Resp payments(Http.Req r, String[] s) {
        Data.User u = r.user;
        if (u == null) return Http.error(403, "Authentication credentials were not provided.");
        String what = s.length > 2 ? s[2] : "";
        switch (what) {
            case "charge-credit-card": {
                JsonObject b = r.obj();
                Long amount = Http.lng(b, "amount");
                String card = Http.str(b, "card", "token");
                if (amount == null || amount <= 0) return Http.fieldError("amount", "Enter an amount.");
                if (card == null || card.isBlank()) {
                    return ok(o("paid", false, "status", "failed", "amount", amount, "failure_code", "invalid_card", "failure_message", "No card token."));
                }
                u.balance += amount;
                Data.Transaction t = d.addTransaction(u, "top_up", "Card top up", amount.intValue(), "success", null);
                return ok(o("id", t.id, "amount", amount, "paid", true, "status", "successful", "balance_refilled", true,
                        "transaction", t.id, "omise_charge_id", "chrg_" + t.id, "description", Http.str(b, "description"),
                        "created", t.created, "modified", t.created, "refunded", false, "amount_refunded", 0, "disputed", false));
            }
            case "create-bank-transfer": {
                Long amount = Http.toLong(r.field("amount"));
                Http.Part photo = r.part("photo_url");
                if (amount == null || amount <= 0) return Http.fieldError("amount", "Enter an amount.");
                if (photo == null) return Http.fieldError("photo_url", "Attach the transfer slip.");
                String url = d.saveFile(photo);
                Data.Transaction t = d.addTransaction(u, "bank_transfer", "Bank transfer", amount.intValue(), "pending", null);
                t.bankTransfer = d.id();
                return json201(o("amount", amount, "photo_url", url, "patient_user_id", u.id));
            }
            case "transactions":
                return ok(transactions(r, u, null, r.path));
            case "partner-transactions": {
                Long company = Http.toLong(s.length > 3 ? s[3] : null);
                return ok(transactions(r, u, company == null ? -1 : company.intValue(), r.path));
            }
            default:
                return null;
        }
    }

    private JsonObject transactions(Http.Req r, Data.User u, Integer company, String path) {
        List<JsonObject> items = new ArrayList<>();
        int balance = u.balance;
        if (company != null) {
            balance = 0;
            for (Data.Binding b : u.companies) if (b.companyId == company) balance = b.balance;
        }
        for (Data.Transaction t : u.transactions) {
            if (company == null ? t.company != null : !company.equals(t.company)) continue;
            Data.Consultation c = t.consultation == null ? null : d.consultations.get(t.consultation);
            JsonObject cj = c == null ? null : o("id", c.id, "doctorUser", c.doctor, "doctor_user", c.doctor, "amount", c.amount,
                    "consultationType", c.type, "consultation_type", c.type, "symptom", c.symptom, "patientUser", c.user);
            items.add(o("id", t.id, "type", t.type, "typeDisplay", t.typeDisplay, "type_display", t.typeDisplay,
                    "amount", t.amount, "status", t.status, "created", t.created, "consultation", cj,
                    "bankTransfer", t.bankTransfer, "bank_transfer", t.bankTransfer, "patientUser", u.id, "patient_user", u.id));
        }
        JsonObject page = page(r, items, path);
        page.addProperty("current_balance", balance);
        return page;
    }

    // ---------------------------------------------------------------- notifications, medical info

    private Http.Resp notifications(Http.Req r, String[] s) {
        Data.User u = r.user;
        if (u == null) return Http.error(403, "Authentication credentials were not provided.");
        String what = s.length > 2 ? s[2] : "";
        if (what.equals("notification-device")) {
            JsonObject b = r.obj();
            String device = Http.str(b, "device_id");
            u.devices.removeIf(x -> x[0] != null && x[0].equals(device));
            u.devices.add(new String[]{device, Http.str(b, "device_type"), Http.str(b, "token")});
            return json201(o("device_id", device, "device_type", Http.str(b, "device_type"), "token", Http.str(b, "token")));
        }
        if (!what.equals("patient-notifications")) return null;
        if (s.length > 3 && s[3].equals("mark_all_read")) {
            for (Data.Notification n : u.notifications) n.read = true;
            return Http.empty();
        }
        if (s.length > 4 && s[4].equals("read")) {
            Long id = Http.toLong(s[3]);
            for (Data.Notification n : u.notifications) {
                if (id != null && n.id == id) {
                    n.read = true;
                    return ok(notificationJson(n));
                }
            }
            return Http.error(404, "No such notification.");
        }
        List<JsonObject> items = new ArrayList<>();
        int unread = 0;
        for (Data.Notification n : u.notifications) {
            items.add(notificationJson(n));
            if (!n.read) unread++;
        }
        JsonObject page = page(r, items, "/api/notification/patient-notifications");
        page.addProperty("unread_count", unread);
        return ok(page);
    }

    private static JsonObject notificationJson(Data.Notification n) {
        return o("id", n.id, "created", n.created, "notification_type", n.type, "message", n.message, "extra_data", n.extra, "is_read", n.read);
    }

    private static final String[][] ARTICLES = {
            {"1", "Staying healthy", "Drink enough water", "<p>Most adults need six to eight glasses of water a day.</p>"},
            {"1", "Staying healthy", "Sleep well", "<p>Seven to nine hours of sleep help the body recover.</p>"},
            {"2", "Common illnesses", "When a cold needs a doctor", "<p>See a doctor when a fever lasts more than three days.</p>"},
    };

    private Http.Resp medicalInfo(Http.Req r, String[] s) {
        if (s.length > 3 && s[2].equals("article")) {
            int id = Integer.parseInt(s[3]);
            if (id < 1 || id > ARTICLES.length) return Http.error(404, "No such article.");
            String[] art = ARTICLES[id - 1];
            Data.Doctor author = d.doctors.isEmpty() ? null : d.doctors.values().iterator().next();
            return ok(o("id", id, "created", "2024-01-0" + id + " 09:00:00", "modified", "2024-01-0" + id + " 09:00:00", "title", art[2],
                    "image", "https://assets.example/images/article-" + id + ".png", "tags", a(List.of(o("id", 1, "name", art[1]))),
                    "html", art[3], "doctor_user", author == null ? null : doctorJson(author, r.user, false),
                    "category", o("id", Integer.parseInt(art[0]), "name", art[1])));
        }
        List<JsonObject> cats = new ArrayList<>();
        for (int c = 1; c <= 2; c++) {
            JsonArray arts = new JsonArray();
            String name = null;
            for (int i = 0; i < ARTICLES.length; i++) {
                if (Integer.parseInt(ARTICLES[i][0]) != c) continue;
                name = ARTICLES[i][1];
                arts.add(o("id", i + 1, "title", ARTICLES[i][2], "image", "https://assets.example/images/article-" + (i + 1) + ".png",
                        "tags", a(List.of(o("id", c, "name", ARTICLES[i][1]))), "html", ARTICLES[i][3]));
            }
            cats.add(o("id", c, "name", name, "articles_count", arts.size(), "articles", arts));
        }
        return ok(page(r, cats, "/api/medical-info/"));
    }

    // ---------------------------------------------------------------- partners, OTP, location, places

    private Http.Resp bindCompany(Http.Req r, Long companyId, String policy, String idString, Long idType) {
        Data.User u = r.user;
        if (u == null) return Http.error(403, "Authentication credentials were not provided.");
        Data.Company c = companyId == null ? null : d.company(companyId.intValue());
        if (c == null) return bindRefused(r, "partnered_company", "No such company.");
        if (policy == null || policy.isBlank()) return bindRefused(r, "policy_id", "Enter your member number.");
        if (c.members != null && !c.members.contains(policy.trim())) return bindRefused(r, "policy_id", c.name + " has no member with this policy number.");
        for (Data.Binding b : u.companies) if (b.companyId == c.id) return bindRefused(r, "partnered_company", "This company is already bound.");
        d.bind(u, c, policy, idString == null ? policy : idString, idType == null ? 1 : idType.intValue());
        return ok(patientJson(u));
    }

    /** The binding host refuses as {errorCode, errorMessage}; the patient API with a field error. */
    private static Http.Resp bindRefused(Http.Req r, String field, String message) {
        return r.host.equals("legacy-binding.example") ? Http.json(400, o("errorCode", field, "errorMessage", message)) : Http.fieldError(field, message);
    }

    /** The partner services' refusal (the app's BLAError). */
    private static Http.Resp partnerRefused(int status, String code, String message) {
        return Http.json(status, o("code", code, "message", message, "messageDev", code + ": " + message, "description", null));
    }

    /** Thai national id card number: 13 digits, the last a check digit over the first 12. */
    private static boolean idCardValid(String id) {
        if (id == null || !id.matches("\\d{13}")) return false;
        int sum = 0;
        for (int i = 0; i < 12; i++) sum += (id.charAt(i) - '0') * (13 - i);
        return (11 - sum % 11) % 10 == id.charAt(12) - '0';
    }

    /** The insurer's member login (a partner's frontendSettings.authUrl): id card, mobile and birth date give a member token. */
    private Http.Resp memberToken(Http.Req r) {
        Data.Partner pt = null;
        for (Data.Partner x : d.partners) if (x.authUrl != null && x.authUrl.endsWith(r.host + r.path)) pt = x;
        if (pt == null) return null;
        JsonObject b = r.obj();
        if (!pt.clientId.equals(Http.str(b, "clientId")) || !pt.clientSecret.equals(Http.str(b, "clientSecretId")))
            return partnerRefused(401, "invalid_client", "This app may not log in members of " + pt.name + ".");
        String idCard = Http.str(b, "idCardNo");
        if (!idCardValid(idCard)) return partnerRefused(400, "invalid_id_card", "The id card number is not valid.");
        String birth = Http.str(b, "birthDate");
        for (Map<String, String> m : pt.members) {
            if (m.get("idCardNo").equals(idCard) && m.get("mobileNo").equals(Http.str(b, "mobileNo")) && birth != null && birth.startsWith(m.get("birthDate"))) {
                String token = Data.token();
                pt.memberTokens.put(token, m);
                long now = System.currentTimeMillis();
                return ok(o("memberAccessToken", token, "tokenType", "Bearer", "expires", Http.time(now + 3600_000), "issued", Http.time(now),
                        "expiresIn", 3600, "clientId", pt.clientId));
            }
        }
        return partnerRefused(404, "member_not_found", pt.name + " has no member with this id card, mobile number and birth date.");
    }

    private Http.Resp identity(Http.Req r, String p) {
        Data.User u = r.user;
        if (u == null) return Http.error(403, "Authentication credentials were not provided.");
        switch (p) {
            case "/api/v1/partners": {
                JsonArray list = new JsonArray();
                for (Data.Partner pt : d.partners) {
                    JsonObject field = o("name", "policyCode", "examples", a(List.of("NW-0001234")), "title", "Policy number",
                            "description", "The number on your insurance card");
                    list.add(o("partnerId", pt.id, "partnerName", pt.name, "partnerType", pt.type,
                            "term", "<p>" + pt.name + " pays consultations and orders up to your plan's balance.</p>",
                            "bindingRule", o("type", "FORM", "title", "Bind your policy", "fields", a(List.of(field))),
                            "logo", "https://assets.example/images/partner-" + pt.id + ".png", "status", 1, "bindingUi", pt.bindingUi,
                            "frontendSettings", pt.authUrl == null ? null : o("authUrl", pt.authUrl, "authType", "MEMBER_LOGIN",
                                    "authRequest", o("clientId", pt.clientId, "clientSecretId", pt.clientSecret))));
                }
                return ok(list);
            }
            case "/api/v1/users/binding-accounts": {
                JsonArray list = new JsonArray();
                for (Integer id : u.boundPartners) {
                    Data.Partner pt = d.partner(id);
                    if (pt != null) list.add(o("partnerId", pt.id, "partnerName", pt.name, "logo", "https://assets.example/images/partner-" + pt.id + ".png"));
                }
                return ok(list);
            }
            case "/api/v1/users/bind": {
                Data.Partner pt = d.partner(Http.toLong(r.query.get("partnerId")) == null ? -1 : Http.toLong(r.query.get("partnerId")).intValue());
                if (pt == null) return partnerRefused(400, "unknown_partner", "Unknown partner.");
                JsonObject b = r.obj();
                boolean any = false;
                for (Map.Entry<String, JsonElement> e : b.entrySet()) if (!e.getValue().isJsonNull() && !e.getValue().getAsString().isBlank()) any = true;
                if (!any) return partnerRefused(400, "empty_binding", "Fill in the binding fields.");
                if (pt.authUrl != null && pt.memberTokens.remove(Http.str(b, "authCode")) == null)
                    return partnerRefused(401, "invalid_auth_code", "Log in at " + pt.name + " again.");
                if (pt.authUrl == null && !pt.members.isEmpty() && pt.members.stream().noneMatch(m -> m.entrySet().stream()
                        .allMatch(e -> e.getValue().equalsIgnoreCase(Objects.toString(Http.str(b, e.getKey()), "").trim()))))
                    return partnerRefused(404, "member_not_found", pt.name + " has no member with these details.");
                if (!u.boundPartners.contains(pt.id)) u.boundPartners.add(pt.id);
                return ok(o("isSuccess", true, "partnerId", pt.id, "planCode", "PLAN-" + pt.id + "-" + u.id));
            }
            default:
                return null;
        }
    }

    private Http.Resp clinicOtp(Http.Req r, String p) {
        JsonObject b = r.obj();
        if (p.endsWith("/request-access-by-otp")) {
            String hn = Http.str(b, "hn", "msisdn");
            if (hn == null || hn.isBlank()) return Http.error(400, "Enter your hospital number.");
            String token = Data.token();
            d.otps.put(token, String.format(Locale.ROOT, "%06d", Data.RANDOM.nextInt(1000000)));
            return ok(o("token", token));
        }
        if (p.endsWith("/validate-access-by-otp")) {
            String token = Http.str(b, "token");
            String code = token == null ? null : d.otps.get(token);
            if (code == null || !code.equals(Http.str(b, "otp"))) return Http.error(400, "The one-time password is not correct.");
            d.otps.remove(token);
            String bh = "bh-" + Data.token();
            if (r.user != null) r.user.bhToken = bh;
            return ok(o("bhToken", bh));
        }
        return null;
    }

    private Http.Resp location(Http.Req r, String[] s) {
        String key = System.getProperty("cyvezo.jni.addressAPIKey", "");
        if (!key.isEmpty() && !key.equals(r.header("X-Api-Key"))) return Http.error(403, "Invalid API key.");
        // v1/location/th/provinces[/{id}/districts] or v1/location/th/districts/{id}/postal_codes
        if (s.length < 4) return null;
        JsonArray out = new JsonArray();
        if (s[3].equals("provinces") && s.length == 4) {
            for (Data.Province p : d.provinces) out.add(o("id", p.id, "name", o("th", p.th, "en", p.en)));
            return ok(out);
        }
        if (s[3].equals("provinces") && s.length == 6 && s[5].equals("districts")) {
            Data.Province p = d.province(Integer.parseInt(s[4]));
            if (p == null) return Http.error(404, "No such province.");
            for (Map.Entry<Integer, String[]> e : p.districts.entrySet()) out.add(o("id", e.getKey(), "name", o("th", e.getValue()[0], "en", e.getValue()[1])));
            return ok(out);
        }
        if (s[3].equals("districts") && s.length == 6 && s[5].equals("postal_codes")) {
            int id = Integer.parseInt(s[4]);
            for (Data.Province p : d.provinces) {
                String[] dist = p.districts.get(id);
                if (dist != null) {
                    for (String code : dist[2].split(",")) out.add(code);
                    return ok(out);
                }
            }
            return Http.error(404, "No such district.");
        }
        return null;
    }

    /**
     * Unlike the Places Text Search service, which refuses a request without an API key, this stub
     * ignores any key. It answers only from the stored provinces' districts, matching the query as
     * a substring of "district, province" in English or of the district's Thai name. Every
     * district of a province gets that province's fixed centre as its location, and each province
     * after the third reuses the third centre, where the real service gives each place its own
     * coordinates.
     */
    private Http.Resp places(Http.Req r) {
        String q = r.query.getOrDefault("query", "").toLowerCase(Locale.ROOT).trim();
        JsonArray results = new JsonArray();
        double[][] centres = {{13.7563, 100.5018}, {18.7883, 98.9853}, {7.8804, 98.3923}};
        int i = 0;
        for (Data.Province p : d.provinces) {
            double[] c = centres[Math.min(i++, centres.length - 1)];
            for (Map.Entry<Integer, String[]> e : p.districts.entrySet()) {
                String name = e.getValue()[1] + ", " + p.en;
                if (q.isEmpty() || name.toLowerCase(Locale.ROOT).contains(q) || e.getValue()[0].contains(q)) {
                    results.add(o("name", e.getValue()[1], "formatted_address", name + " " + e.getValue()[2].split(",")[0] + ", Thailand",
                            "icon", "https://assets.example/images/place.png", "place_id", "place-" + e.getKey(),
                            "geometry", o("location", o("lat", c[0], "lng", c[1]))));
                }
            }
        }
        return ok(o("results", results, "status", results.size() == 0 ? "ZERO_RESULTS" : "OK"));
    }

    // ---------------------------------------------------------------- paging

    /** {count, next, previous, results} for ?page=N (or ?next=<url with page>), with absolute next links. */
    static JsonObject page(Http.Req r, List<JsonObject> items, String path) {
        int page = 1;
        String next = r.query.get("next");
        String pageParam = r.query.get("page");
        if (next != null && next.contains("page=")) pageParam = next.replaceAll(".*[?&]page=(\\d+).*", "$1");
        try {
            if (pageParam != null) page = Math.max(1, Integer.parseInt(pageParam));
        } catch (NumberFormatException ignored) {
            page = 1;
        }
        int from = Math.min(items.size(), (page - 1) * PAGE);
        int to = Math.min(items.size(), from + PAGE);
        String base = "https://" + r.host + path + "?";
        for (Map.Entry<String, String> e : r.query.entrySet()) {
            if (!e.getKey().equals("page") && !e.getKey().equals("next")) base += e.getKey() + "=" + java.net.URLEncoder.encode(e.getValue(), java.nio.charset.StandardCharsets.UTF_8) + "&";
        }
        return o("count", items.size(), "next", to < items.size() ? base + "page=" + (page + 1) : null,
                "previous", page > 1 ? base + "page=" + (page - 1) : null, "results", a(items.subList(from, to)));
    }
}
