/*
 * Answers app requests by path from the in-memory Store. call finds the handler registered for the
 * path and resolves the token to an account. A request without a valid token is refused with code
 * 101 unless its path was registered through open. Before every handled call, unpaid OTC orders
 * older than an hour are cancelled. The handler's result comes back as {code, msg, data}: its
 * return value with code 0, its Fail code and message, or 400 for any other runtime exception.
 * Verification codes are kept per purpose and passport, printed to standard output rather than
 * sent, and dropped once used. Because call and lastCode are synchronized, the calls that go
 * through them never run at the same time.
 */
package imobackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import imobackend.Store.Account;
import imobackend.Store.Advert;
import imobackend.Store.Asset;
import imobackend.Store.Coin;
import imobackend.Store.Notice;
import imobackend.Store.Order;
import imobackend.Store.Payment;
import imobackend.Store.Project;
import imobackend.Store.Receipt;
import imobackend.Store.Record;
import imobackend.Store.Subscription;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static imobackend.Store.ZERO;
import static imobackend.Store.epoch;
import static imobackend.Store.now;
import static imobackend.Store.plain;
import static imobackend.Store.scale;

/**
 * The endpoints of the stand-in backend (see ImoBackend): one handler per ImoApi path, each
 * answering from the Store what the request asks. A handler returns the HttpResult's data, or
 * throws Fail with one of the codes HttpResultObserver knows.
 */
final class Api {

    /** A refusal: the app gets this code and message, and no data. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Call c);
    }

    /** One request: its parameters, its token and the account signed in with it (or null). */
    static final class Call {
        final JsonObject params;
        final String token;
        final Account me;

        Call(JsonObject params, String token, Account me) {
            this.params = params;
            this.token = token;
            this.me = me;
        }

        /** The parameter as text, "" when it was not sent. */
        String opt(String name) {
            JsonElement e = params.get(name);
            return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
        }

        String str(String name) {
            String v = opt(name);
            if (v.isEmpty()) throw new Fail(400, name + " is missing");
            return v;
        }

        int integer(String name) {
            try {
                return Integer.parseInt(str(name));
            } catch (NumberFormatException e) {
                throw new Fail(400, name + " is not a whole number");
            }
        }

        BigDecimal positive(String name) {
            try {
                BigDecimal d = new BigDecimal(str(name));
                if (d.signum() <= 0) throw new Fail(400, name + " must be more than 0");
                return d;
            } catch (NumberFormatException e) {
                throw new Fail(400, name + " is not a number");
            }
        }

        int page() {
            return opt("page").isEmpty() ? 1 : Math.max(1, integer("page"));
        }
    }

    private static final int PAGE = 20;
    private static final String[] LANGS = {"zh_cn", "ja_jp", "ko_kr", "ru_ru", "en_us"};

    private final Store s;
    private final String base;
    /** The base URL of the HTTPS side, where the version answer names the update package. */
    String secureBase;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    /** Codes waiting to be used, under "purpose|passport"; and the last code sent to each passport. */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<Integer, String> pushIds = new HashMap<>();

    Api(Store s, String base) {
        this.s = s;
        this.base = base;
        auth();
        user();
        assets();
        imo();
        messages();
        trade();
        otc();
        s.accounts.values().forEach(a -> a.receipts.forEach(r -> r.qr_code = url(r.qr_code)));
    }

    /** Answers one request as an HttpResult: {code, msg, data}. */
    synchronized Map<String, Object> call(String path, JsonObject params, String token) {
        Handler h = routes.get(path);
        if (h == null) return result(404, "no such endpoint: " + path, null);
        Integer uid = token == null ? null : s.sessions.get(token);
        Account me = uid == null ? null : s.accounts.get(uid);
        if (me == null && !open.contains(path)) return result(101, "not logged in", null);
        expireOrders();
        try {
            return result(0, "ok", h.handle(new Call(params, token, me)));
        } catch (Fail f) {
            return result(f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return result(400, "bad request: " + e, null);
        }
    }

    static Map<String, Object> result(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data);
    }

    private void open(String path, Handler h) {
        open.add(path);
        routes.put(path, h);
    }

    private void on(String path, Handler h) {
        routes.put(path, h);
    }

    // ---- sign-in, register, passwords ----

    private void auth() {
        open("v1/auth/login", c -> {
            Account a = s.byPassport(c.str("passport"));
            if (a == null) throw new Fail(107, "account does not exist");
            if (!a.password.equals(c.str("password"))) throw new Fail(109, "wrong password");
            String token = Store.randomHex(16);
            s.sessions.put(token, a.uid);
            return map("access_key", token);
        });
        open("v1/auth/register-captcha", c -> {
            String p = passport(c);
            if (s.byPassport(p) != null) throw new Fail(108, "account exists");
            return sendCode("register", p);
        });
        open("v1/auth/register", c -> {
            String p = passport(c);
            if (s.byPassport(p) != null) throw new Fail(108, "account exists");
            String password = newPassword(c);
            Account inviter = null;
            if (!c.opt("invite_code").isEmpty()) {
                inviter = s.byInviteCode(c.opt("invite_code"));
                if (inviter == null) throw new Fail(111, "unknown invite code");
            }
            useCode("register", p, c.str("captcha_code"));
            Account a = new Account();
            a.uid = s.accounts.keySet().stream().max(Integer::compare).orElse(100000) + 1;
            a.nickname = c.opt("nickname").isEmpty() ? "user" + a.uid : c.opt("nickname");
            setPassport(a, p);
            a.password = password;
            a.inviter = inviter == null ? 0 : inviter.uid;
            a.created_at = now();
            a.auth_key = Store.randomHex(16);
            do a.invite_code = Store.randomHex(3).toUpperCase(); while (s.byInviteCode(a.invite_code) != null);
            s.accounts.put(a.uid, a);
            s.notice(a, false, "Welcome to IMO Wallet", "Your account " + p + " is ready.");
            return null;
        });
        open("v1/auth/reset-pass-captcha", c -> {
            String p = passport(c);
            if (s.byPassport(p) == null) throw new Fail(107, "account does not exist");
            return sendCode("reset", p);
        });
        open("v1/auth/reset-pass", c -> {
            String p = passport(c);
            Account a = s.byPassport(p);
            if (a == null) throw new Fail(107, "account does not exist");
            String password = newPassword(c);
            useCode("reset", p, c.str("captcha_code"));
            a.password = password;
            s.sessions.values().removeIf(uid -> uid == a.uid);
            s.notice(a, false, "Login password reset", "The login password was reset with a code sent to " + p + ".");
            return null;
        });
        open("v1/auth/get-area", c -> s.data.get("areas"));
        on("v1/user/logout", c -> {
            s.sessions.remove(c.token);
            return null;
        });
        on("v1/user/change-pass-captcha", c -> {
            String p = ownPassport(c);
            if (!c.me.password.equals(c.str("password"))) throw new Fail(109, "wrong password");
            return sendCode("password", p);
        });
        on("v1/user/change-pass", c -> {
            String p = ownPassport(c);
            String password = newPassword(c);
            useCode("password", p, c.str("captcha_code"));
            c.me.password = password;
            s.sessions.values().removeIf(uid -> uid == c.me.uid);
            s.notice(c.me, false, "Login password changed", "Sign in again with the new password.");
            return null;
        });
    }

    // ---- profile, security, payment methods, invitations ----

    private void user() {
        on("v1/user/user-info", c -> {
            Account a = c.me;
            return map("uid", a.uid, "nickname", a.nickname, "avatar", a.avatar, "created_at", a.created_at,
                    "email", a.email, "mobile", a.mobile, "invite_code", a.invite_code, "invite_url", inviteUrl(a, ""),
                    "is_set_pay_code", a.pay_code != null, "bind_email", a.email.isEmpty() ? 0 : 1,
                    "bind_mobile", a.mobile.isEmpty() ? 0 : 1, "bind_google_auth", a.google_key == null ? 0 : 1,
                    "auth_key", a.auth_key);
        });
        on("v1/user/invite-code", c -> map("invite_code", c.me.invite_code, "invite_url", inviteUrl(c.me, "")));
        on("v1/user/set-nickname", c -> {
            c.me.nickname = c.str("nickname");
            return null;
        });
        on("v1/user/set-avatar", c -> {
            c.me.avatar = c.str("avatar");
            return null;
        });
        on("v1/user/set-paycode", c -> {
            if (c.me.pay_code != null) throw new Fail(403, "the pay password is set; reset it with a code");
            c.me.pay_code = payCode(c);
            return null;
        });
        on("v1/user/check-pay-code", c -> {
            checkPay(c, false);
            return null;
        });
        on("v1/user/change-pay-code", c -> sendCode("paycode", ownPassport(c)));
        on("v1/user/change-pay-code-complete", c -> {
            String p = ownPassport(c);
            String payCode = payCode(c);
            useCode("paycode", p, c.str("captcha_code"));
            c.me.pay_code = payCode;
            s.notice(c.me, false, "Pay password changed", "The pay password was reset with a code sent to " + p + ".");
            return null;
        });
        on("v1/user/bind-account", c -> sendCode("bind", freePassport(c)));
        on("v1/user/bind-account-complete", c -> {
            String p = freePassport(c);
            useCode("bind", p, c.str("captcha_code"));
            setPassport(c.me, p);
            s.notice(c.me, false, "Account bound", p + " is bound to your account.");
            return null;
        });
        on("v1/user/bind-google-auth", c -> {
            if (c.me.google_key != null) throw new Fail(403, "Google Authenticator is bound already");
            c.me.pending_google_key = ImoBackend.newGoogleKey();
            String label = c.me.email.isEmpty() ? c.me.mobile.replace(",", "") : c.me.email;
            return map("key", c.me.pending_google_key,
                    "qr_code", "otpauth://totp/IMO:" + label + "?secret=" + c.me.pending_google_key + "&issuer=IMO");
        });
        on("v1/user/bind-google-auth-complete", c -> {
            if (c.me.pending_google_key == null) throw new Fail(403, "ask for a key first");
            checkGoogle(c.me.pending_google_key, c.opt("google_code"));
            c.me.google_key = c.me.pending_google_key;
            c.me.pending_google_key = null;
            s.notice(c.me, false, "Google Authenticator bound", "Payments now ask for its code.");
            return null;
        });
        on("v1/user/close-google-auth", c -> {
            if (c.me.google_key == null) throw new Fail(403, "Google Authenticator is not bound");
            checkGoogle(c.me.google_key, c.opt("google_code"));
            c.me.google_key = null;
            s.notice(c.me, false, "Google Authenticator unbound", "Payments no longer ask for its code.");
            return null;
        });
        on("v1/user/receipt-list", c -> c.me.receipts);
        on("v1/user/receipt-enabled", c -> {
            int id = c.integer("id");
            Receipt r = c.me.receipts.stream().filter(x -> x.id == id).findFirst()
                    .orElseThrow(() -> new Fail(404, "no such payment method"));
            r.status = c.integer("status") == 0 ? 0 : 1;
            return null;
        });
        on("v1/user/receipt-save", c -> {
            checkPay(c, false);
            int type = c.integer("type");
            if (type < 0 || type > 2) throw new Fail(400, "type is 0, 1 or 2");
            Receipt r = c.me.receipts.stream().filter(x -> x.type == type).findFirst().orElse(null);
            if (r == null) {
                r = new Receipt();
                r.id = s.nextId();
                r.type = type;
                c.me.receipts.add(r);
            }
            r.bank_number = c.str("bank_number");
            r.qr_code = c.str("qr_code");
            r.user_name = c.opt("user_name");
            r.bank_name = c.opt("bank_name");
            r.bank_address = c.opt("bank_address");
            r.account_type = c.opt("account_type");
            return null;
        });
        on("v1/user/my-team2", c -> {
            int pid = c.opt("pid").isEmpty() ? c.me.uid : c.integer("pid");
            if (pid != c.me.uid && !inTeam(c.me, pid, 1)) throw new Fail(403, "not in your team");
            List<Account> team = team(pid);
            return map("total", team.size(), "list", page(team, c.page()).stream().map(a -> map(
                    "uid", a.uid, "nickname", a.nickname, "avatar", a.avatar, "created_at", a.created_at))
                    .collect(Collectors.toList()));
        });
        on("v1/user/detask-url", c -> map("url", inviteUrl(c.me, c.opt("lang"))));
        on("v1/user/invite-all-poster", c -> {
            List<String> posters = new ArrayList<>();
            for (int p = 0; p < s.data.get("posters").getAsInt(); p++) posters.add(poster(c.me, p));
            return posters;
        });
        Handler posterUrl = c -> {
            int p = c.opt("p").isEmpty() ? 0 : c.integer("p");
            if (p < 0 || p >= s.data.get("posters").getAsInt()) throw new Fail(404, "no such poster");
            return map("url", poster(c.me, p));
        };
        on("v1/user/invite-poster", posterUrl);
        on("v1/user/get-invite-poster-v2", posterUrl);
    }

    // ---- assets: balances, records, receive, send, transfers to platforms ----

    private void assets() {
        open("v1/common/rates", c -> map("rates", s.data.get("rates")));
        open("v1/common/version", c -> {
            JsonArray log = s.data.getAsJsonArray("version_log");
            JsonObject v = log.get(log.size() - 1).getAsJsonObject().deepCopy();
            v.addProperty("maintenance", s.data.get("maintenance").getAsBoolean());
            if (!s.data.has("update_file") || s.data.get("update_file").getAsBoolean())
                v.addProperty("android_file", secureBase + "files/" + ImoBackend.updateFileName(v.get("version").getAsString()));
            if (!s.data.has("update_page") || s.data.get("update_page").getAsBoolean())
                v.addProperty("download_page", base + "download");
            return v;
        });
        open("v1/common/version-log", c -> {
            List<JsonElement> log = new ArrayList<>();
            s.data.getAsJsonArray("version_log").forEach(e -> log.add(0, e));
            return log;
        });
        open("v1/quotation/list", c -> withUrls(s.data.getAsJsonArray("quotes"), "logo"));
        on("v1/asset/all", c -> s.coins.values().stream().map(coin -> token(c.me, coin)).collect(Collectors.toList()));
        on("v1/asset/item", c -> token(c.me, coin(c.integer("cid"))));
        on("v1/asset/record", c -> {
            int cid = c.integer("cid");
            return page(filter(c.me.records, r -> r.cid == cid), c.page());
        });
        on("v1/asset/record-item", c -> {
            int id = c.integer("item_id");
            return c.me.records.stream().filter(r -> r.id == id).findFirst()
                    .orElseThrow(() -> new Fail(404, "no such record"));
        });
        on("v1/asset/receive", c -> {
            Coin coin = coin(c.integer("cid"));
            return map("address", s.address(c.me, coin), "tag", coin.memo ? String.valueOf(c.me.uid) : "",
                    "chain_code", coin.chain_code);
        });
        on("v1/asset/send-fee", c -> {
            Coin coin = coin(c.integer("cid"));
            boolean inner = s.byAddress(coin, c.opt("to_address")) != null;
            Coin feeCoin = s.coin(coin.fee_symbol);
            return map("fee", inner ? ZERO : coin.fee, "fee_symbol", feeCoin.symbol, "fee_price", feeCoin.price);
        });
        on("v1/asset/send", this::send);
        open("v1/asset/ecology-app-list", c -> s.data.get("platforms"));
        on("v1/asset/ecology-send", c -> {
            JsonObject platform = find(s.data.getAsJsonArray("platforms"), c.integer("id"));
            Coin coin = coin(c.integer("cid"));
            BigDecimal usd = c.positive("amount");
            checkPay(c, true);
            BigDecimal cost = usd.divide(coin.price, 8, RoundingMode.UP);
            s.change(c.me, coin.cid, cost.negate());
            String name = platform.get("name").getAsString();
            s.record(c.me, coin, 1, cost, s.address(c.me, coin), name, true,
                    "Transfer of " + plain(usd) + " USDM to " + name, ZERO, coin.symbol);
            return null;
        });
    }

    private Object send(Call c) {
        Coin coin = coin(c.integer("cid"));
        BigDecimal amount = c.positive("amount");
        String to = c.str("to_address");
        String remarks = c.opt("remarks");
        checkPay(c, true);
        Account dest = s.byAddress(coin, to);
        if (dest == c.me) throw new Fail(40102, "cannot send to yourself");
        if (dest == null && !to.matches("[0-9A-Za-z]{10,100}")) throw new Fail(40103, "illegal address");
        if (dest == null && coin.memo && remarks.isEmpty()) throw new Fail(40114, "memo is needed");
        Coin feeCoin = s.coin(coin.fee_symbol);
        BigDecimal fee = dest == null ? coin.fee : ZERO;
        BigDecimal balance = s.asset(c.me, coin.cid).balance;
        if (amount.compareTo(balance) > 0) throw new Fail(40110, "balance is not enough");
        BigDecimal feeNeeded = feeCoin == coin ? amount.add(fee) : fee;
        if (feeNeeded.compareTo(s.asset(c.me, feeCoin.cid).balance) > 0) {
            throw new Fail(40111, "balance does not cover the fee");
        }
        String from = s.address(c.me, coin);
        s.change(c.me, coin.cid, amount.negate());
        s.change(c.me, feeCoin.cid, fee.negate());
        s.record(c.me, coin, 1, amount, from, to, dest != null, remarks, fee, feeCoin.symbol);
        if (dest != null) {
            s.change(dest, coin.cid, amount);
            s.record(dest, coin, 0, amount, from, to, true, remarks, ZERO, coin.symbol);
        }
        return null;
    }

    // ---- IMO subscriptions, banners, red packets, help ----

    private void imo() {
        open("v1/imo/banner", c -> {
            String lang = c.opt("lang").isEmpty() ? "zh-CN" : c.opt("lang");
            JsonArray banners = new JsonArray();
            s.data.getAsJsonArray("banners").forEach(b -> {
                if (b.getAsJsonObject().get("lang").getAsString().equals(lang)) banners.add(b);
            });
            return withUrls(banners, "image", "url");
        });
        open("v1/imo/list", c -> page(s.projects, c.page()).stream().map(this::project).collect(Collectors.toList()));
        open("v1/imo/item", c -> project(project(c.integer("item_id"))));
        open("v1/imo/p-doc", c -> docs("imo-notice"));
        on("v1/imo/buy", c -> {
            Project p = project(project(c.integer("item_id")));
            if (p.status == 0) throw new Fail(40202, "not started");
            if (p.status == 2) throw new Fail(40203, "finished");
            BigDecimal amount = c.positive("amount");
            if (amount.compareTo(p.limit_min) < 0 || amount.compareTo(p.limit_max) > 0) {
                throw new Fail(40201, "buy between " + plain(p.limit_min) + " and " + plain(p.limit_max));
            }
            if (p.sale.add(amount).compareTo(p.total) > 0) {
                throw new Fail(40200, "only " + plain(p.total.subtract(p.sale)) + " left");
            }
            int payCid = c.integer("pay_cid");
            Payment pay = p.payments.stream().filter(x -> x.cid == payCid).findFirst()
                    .orElseThrow(() -> new Fail(400, "this project is not paid in that coin"));
            checkPay(c, true);
            Coin payCoin = coin(payCid), token = s.coin(p.symbol);
            BigDecimal cost = amount.multiply(pay.price).setScale(8, RoundingMode.UP);
            s.change(c.me, payCid, cost.negate());
            BigDecimal locked = scale(amount.multiply(p.lock_ratio));
            Asset a = s.asset(c.me, token.cid);
            a.balance = a.balance.add(amount.subtract(locked));
            a.lock = a.lock.add(locked);
            p.sale = p.sale.add(amount);
            String project = "IMO " + p.project_name;
            s.record(c.me, payCoin, 1, cost, s.address(c.me, payCoin), project, true, project, ZERO, payCoin.symbol);
            s.record(c.me, token, 0, amount, project, s.address(c.me, token), true,
                    locked.signum() > 0 ? plain(locked) + " locked" : project, ZERO, token.symbol);
            Subscription sub = new Subscription();
            sub.uid = c.me.uid;
            sub.symbol = p.symbol;
            sub.pay_symbol = payCoin.symbol;
            sub.amount = amount;
            sub.price = pay.price;
            sub.plan = p.plan;
            sub.created_at = now();
            s.subscriptions.add(0, sub);
            return null;
        });
        on("v1/imo/my-list", c -> page(filter(s.subscriptions, x -> x.uid == c.me.uid), c.page()));
        on("v1/imo/my-team-imo-list", c -> {
            int child = c.integer("child_id");
            if (!inTeam(c.me, child, 2)) throw new Fail(403, "not in your team");
            return page(filter(s.subscriptions, x -> x.uid == child), c.page());
        });
        open("v1/activity/red-config", c -> s.data.get("red_packet"));
        open("v1/feedback/help-tips", c -> {
            List<JsonElement> tips = new ArrayList<>();
            s.data.getAsJsonArray("help_tips").forEach(tips::add);
            return page(tips, c.page());
        });
        open("v1/feedback/suggest", c -> {
            Map<String, Object> f = map("uid", c.me == null ? 0 : c.me.uid, "title", c.str("title"),
                    "content", c.str("content"), "images", c.opt("images"), "email", c.opt("email"), "created_at", now());
            s.feedback.add(f);
            if (c.me != null) s.notice(c.me, false, "Feedback received", "Thank you for \"" + c.str("title") + "\".");
            return null;
        });
    }

    // ---- notices ----

    private void messages() {
        on("v1/message/jpush", c -> {
            pushIds.put(c.me.uid, c.opt("registration_id"));
            return null;
        });
        on("v1/message/sys-list", c -> page(filter(c.me.notices, n -> !n.trans), c.page()));
        on("v1/message/trans-list", c -> page(filter(c.me.notices, n -> n.trans), c.page()));
        on("v1/message/sys-set-read", c -> markRead(c, false));
        on("v1/message/trans-set-read", c -> markRead(c, true));
        on("v1/message/count", c -> map(
                "transfer", c.me.notices.stream().filter(n -> n.trans && !n.is_read).count(),
                "sys", c.me.notices.stream().filter(n -> !n.trans && !n.is_read).count()));
    }

    private Object markRead(Call c, boolean trans) {
        int id = c.integer("item_id");
        Notice n = c.me.notices.stream().filter(x -> x.id == id && x.trans == trans).findFirst()
                .orElseThrow(() -> new Fail(404, "no such notice"));
        n.is_read = true;
        return null;
    }

    // ---- flash exchange ----

    private void trade() {
        on("v1/exchange/list", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonArray("exchange_pairs")) {
                Coin from = s.coin(e.getAsJsonObject().get("source").getAsString());
                Coin to = s.coin(e.getAsJsonObject().get("to").getAsString());
                list.add(map("id", e.getAsJsonObject().get("id").getAsInt(), "source_symbol", from.symbol,
                        "source_icon", from.icon, "to_symbol", to.symbol, "to_icon", to.icon, "price", rate(from, to),
                        "balance", plain(s.asset(c.me, from.cid).balance)));
            }
            return list;
        });
        on("v1/exchange/order", c -> {
            JsonObject pair = find(s.data.getAsJsonArray("exchange_pairs"), c.integer("id"));
            Coin from = s.coin(pair.get("source").getAsString()), to = s.coin(pair.get("to").getAsString());
            BigDecimal amount = c.positive("amount");
            return map("id", pair.get("id").getAsInt(), "amount", amount, "price", rate(from, to),
                    "to_amount", scale(amount.multiply(rate(from, to))));
        });
        on("v1/exchange/exchange", c -> {
            JsonObject pair = find(s.data.getAsJsonArray("exchange_pairs"), c.integer("id"));
            Coin from = s.coin(pair.get("source").getAsString()), to = s.coin(pair.get("to").getAsString());
            BigDecimal amount = c.positive("amount");
            checkPay(c, false);
            BigDecimal price = rate(from, to), got = scale(amount.multiply(price));
            s.change(c.me, from.cid, amount.negate());
            s.change(c.me, to.cid, got);
            String what = "Flash exchange " + from.symbol + " to " + to.symbol;
            s.record(c.me, from, 1, amount, s.address(c.me, from), what, true, what, ZERO, from.symbol);
            s.record(c.me, to, 0, got, what, s.address(c.me, to), true, what, ZERO, to.symbol);
            c.me.exchanges.add(0, map("source_symbol", from.symbol, "source_icon", from.icon, "source_amount", plain(amount),
                    "to_symbol", to.symbol, "to_icon", to.icon, "to_amount", plain(got), "price", price,
                    "created_at", now()));
            return null;
        });
        on("v1/exchange/record", c -> page(c.me.exchanges, c.page()));
    }

    // ---- OTC: adverts and orders ----

    private void otc() {
        open("v1/otc/list", c -> s.coins.values().stream().filter(x -> x.otc)
                .map(x -> map("cid", x.cid, "symbol", x.symbol)).collect(Collectors.toList()));
        open("v1/otc/help-doc", c -> docs("otc-help"));
        open("v1/otc/trade-markets", c -> {
            int cid = c.integer("cid"), type = c.integer("type");
            return page(filter(s.adverts, ad -> !ad.canceled && ad.cid == cid && ad.type == type
                    && new BigDecimal(ad.amount).signum() > 0 && (c.me == null || ad.uid != c.me.uid)), c.page())
                    .stream().map(this::advert).collect(Collectors.toList());
        });
        open("v1/otc/trade-market", c -> advert(advert(c.integer("item_id"))));
        on("v1/otc/trade", c -> {
            Coin coin = coin(c.integer("cid"));
            int type = c.integer("type");
            String money = c.str("money");
            BigDecimal price = c.positive("price"), amount = c.positive("amount");
            BigDecimal min = c.positive("min_limit"), max = c.positive("max_limit");
            if (!coin.otc || (type != 0 && type != 1) || !(money.equals("CNY") || money.equals("JPY"))) {
                throw new Fail(400, "cid, type or money is not traded");
            }
            if (min.compareTo(max) > 0 || max.compareTo(amount) > 0) {
                throw new Fail(400, "limits must be min <= max <= amount");
            }
            if (type == 1) {
                if (c.me.receipts.stream().noneMatch(r -> fits(r, money))) {
                    throw new Fail(40313, "add a payment method first");
                }
                checkPay(c, false);
                s.freeze(c.me, coin.cid, amount);
            }
            Advert ad = new Advert();
            ad.id = s.nextId();
            ad.uid = c.me.uid;
            ad.cid = coin.cid;
            ad.symbol = coin.symbol;
            ad.type = type;
            ad.money = money;
            ad.price = price;
            ad.amount = plain(amount);
            ad.min_limit = plain(min);
            ad.max_limit = plain(max);
            ad.remarks = c.opt("remarks");
            ad.created_at = now();
            s.adverts.add(0, ad);
            return map("id", ad.id);
        });
        on("v1/otc/trade-list", c -> page(filter(s.adverts, ad -> ad.uid == c.me.uid && !ad.canceled), c.page())
                .stream().map(this::advert).collect(Collectors.toList()));
        on("v1/otc/cancel-trade", c -> {
            Advert ad = advert(c.integer("id"));
            if (ad.uid != c.me.uid) throw new Fail(403, "not your advert");
            ad.canceled = true;
            if (ad.type == 1) s.unfreeze(c.me, ad.cid, new BigDecimal(ad.amount));
            return null;
        });
        on("v1/otc/order", c -> {
            Advert ad = advert(c.integer("item_id"));
            if (ad.uid == c.me.uid) throw new Fail(403, "this is your own advert");
            BigDecimal q = c.positive("quantity"), left = new BigDecimal(ad.amount);
            if (q.compareTo(left) > 0) throw new Fail(400, "the advert has " + ad.amount + " " + ad.symbol + " left");
            Account owner = s.accounts.get(ad.uid);
            Account seller = ad.type == 1 ? owner : c.me, buyer = ad.type == 1 ? c.me : owner;
            if (seller.receipts.stream().noneMatch(r -> fits(r, ad.money))) {
                throw new Fail(40313, "the seller has no payment method");
            }
            if (seller == c.me) s.freeze(c.me, ad.cid, q);
            ad.amount = plain(left.subtract(q));
            Order o = new Order();
            o.id = s.nextId();
            o.number = LocalDateTime.now(Store.ZONE).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + o.id;
            o.advert = ad.id;
            o.cid = ad.cid;
            o.symbol = ad.symbol;
            o.money = ad.money;
            o.price = ad.price;
            o.quantity = plain(q);
            o.amount = ad.price.multiply(q).setScale(2, RoundingMode.HALF_UP);
            o.buyer = buyer.uid;
            o.seller = seller.uid;
            o.create_time = epoch();
            o.created_at = now();
            s.orders.add(0, o);
            s.notice(owner, false, "New OTC order " + o.number, c.me.nickname + (ad.type == 1 ? " buys " : " sells ")
                    + o.quantity + " " + o.symbol + " for " + plain(o.amount) + " " + o.money + ".");
            return map("order_id", o.id);
        });
        on("v1/otc/order-list", c -> {
            int tab = c.integer("tab_type");
            Predicate<Order> inTab = o -> tab == 4 ? o.is_appeal
                    : !o.is_appeal && (tab == 1 ? o.state <= 1 : o.state == tab);
            return page(filter(s.orders, o -> party(o, c.me) && inTab.test(o)), c.page()).stream()
                    .map(o -> order(o, c.me)).collect(Collectors.toList());
        });
        on("v1/otc/order-item", c -> {
            Order o = myOrder(c);
            Account other = s.accounts.get(o.buyer == c.me.uid ? o.seller : o.buyer);
            Account seller = s.accounts.get(o.seller);
            return map("order", order(o, c.me),
                    "other_user", map("nickname", other.nickname, "mobile", other.mobile, "avatar", other.avatar),
                    "bank_info", filter(seller.receipts, r -> fits(r, o.money)));
        });
        on("v1/otc/order-pay", c -> {
            Order o = myOrder(c);
            if (o.buyer != c.me.uid || o.state != 0) throw new Fail(403, "only an unpaid order's buyer marks it paid");
            o.receipt_image = c.str("image");
            o.state = 1;
            o.paid_time = epoch();
            s.notice(s.accounts.get(o.seller), false, "OTC order " + o.number + " paid", "Check the payment, then release "
                    + o.quantity + " " + o.symbol + ".");
            return null;
        });
        on("v1/otc/order-cancel", c -> {
            Order o = myOrder(c);
            if (o.buyer != c.me.uid || o.state != 0) throw new Fail(403, "only an unpaid order's buyer cancels it");
            cancel(o);
            return null;
        });
        on("v1/otc/order-release", c -> {
            Order o = myOrder(c);
            if (o.seller != c.me.uid || o.state != 1) throw new Fail(403, "only a paid order's seller releases it");
            checkPay(c, false);
            Account buyer = s.accounts.get(o.buyer);
            BigDecimal q = new BigDecimal(o.quantity);
            Coin coin = coin(o.cid);
            Asset a = s.asset(c.me, o.cid);
            a.frozen = a.frozen.subtract(q);
            s.change(buyer, o.cid, q);
            o.state = 2;
            o.is_appeal = false;
            Advert ad = anyAdvert(o.advert);
            ad.success_count++;
            Account owner = s.accounts.get(ad.uid);
            owner.trade_count++;
            if (ad.type == 1) owner.sell_count++; else owner.buy_count++;
            String what = "OTC order " + o.number;
            s.record(c.me, coin, 1, q, s.address(c.me, coin), s.address(buyer, coin), true, what, ZERO, coin.symbol);
            s.record(buyer, coin, 0, q, s.address(c.me, coin), s.address(buyer, coin), true, what, ZERO, coin.symbol);
            return null;
        });
        on("v1/otc/order-appeal", c -> {
            Order o = myOrder(c);
            if (o.state != 1) throw new Fail(403, "only a paid order can be appealed");
            c.str("image");
            o.reason = c.str("reason");
            o.is_appeal = true;
            s.notice(s.accounts.get(o.buyer == c.me.uid ? o.seller : o.buyer), false, "OTC order " + o.number + " appealed",
                    o.reason);
            return null;
        });
    }

    private Map<String, Object> order(Order o, Account me) {
        return map("id", o.id, "number", o.number, "trade_type", o.buyer == me.uid ? 0 : 1, "symbol", o.symbol,
                "state", o.state, "is_appeal", o.is_appeal, "money", o.money, "price", o.price, "quantity", o.quantity,
                "amount", o.amount, "receipt_image", o.receipt_image, "created_at", o.created_at,
                "create_time", o.create_time, "paid_time", o.paid_time, "now", epoch());
    }

    private Order myOrder(Call c) {
        int id = c.integer("item_id");
        return s.orders.stream().filter(o -> o.id == id && party(o, c.me)).findFirst()
                .orElseThrow(() -> new Fail(404, "no such order"));
    }

    private static boolean party(Order o, Account a) {
        return o.buyer == a.uid || o.seller == a.uid;
    }

    /** An unpaid order is canceled one hour after it was made. */
    private void expireOrders() {
        for (Order o : s.orders) if (o.state == 0 && epoch() > o.create_time + 3600) cancel(o);
    }

    /** Cancels an order: its coins go back to the advert, or to their owner when that is gone. */
    private void cancel(Order o) {
        Advert ad = anyAdvert(o.advert);
        BigDecimal q = new BigDecimal(o.quantity);
        if (ad.type == 0) s.unfreeze(s.accounts.get(o.seller), o.cid, q);
        if (!ad.canceled) ad.amount = plain(new BigDecimal(ad.amount).add(q));
        else if (ad.type == 1) s.unfreeze(s.accounts.get(ad.uid), o.cid, q);
        o.state = 3;
        ad.fail_count++;
        s.accounts.get(ad.uid).trade_count++;
    }

    /** An advert still open; anyAdvert also finds canceled ones. */
    private Advert advert(int id) {
        Advert ad = anyAdvert(id);
        if (ad.canceled) throw new Fail(404, "the advert was canceled");
        return ad;
    }

    private Advert anyAdvert(int id) {
        return s.adverts.stream().filter(a -> a.id == id).findFirst().orElseThrow(() -> new Fail(404, "no such advert"));
    }

    /** The advert with its owner's trade counts and the payment types the seller side takes. */
    private Advert advert(Advert ad) {
        Account owner = s.accounts.get(ad.uid);
        ad.business_info = map("nickname", owner.nickname, "avatar", owner.avatar, "trade_count", owner.trade_count,
                "buy_count", owner.buy_count, "sell_count", owner.sell_count);
        ad.pay_methods = owner.receipts.stream().filter(r -> fits(r, ad.money)).map(r -> String.valueOf(r.type))
                .collect(Collectors.joining(","));
        return ad;
    }

    /** JPY is paid by bank (type 0); CNY by Alipay (1) or WeChat (2). */
    private static boolean fits(Receipt r, String money) {
        return r.status == 1 && (money.equals("JPY") ? r.type == 0 : r.type == 1 || r.type == 2);
    }

    // ---- helpers ----

    private Map<String, Object> token(Account a, Coin c) {
        Asset x = s.asset(a, c.cid);
        return map("cid", c.cid, "symbol", c.symbol, "icon", c.icon, "introduction", c.introduction, "price", c.price,
                "balance", plain(x.balance), "lock_balance", x.lock, "frozen", plain(x.frozen));
    }

    private Project project(int id) {
        return s.projects.stream().filter(p -> p.id == id).findFirst().orElseThrow(() -> new Fail(404, "no such project"));
    }

    /** Sets a project's status (0 coming, 1 selling, 2 finished) and the fields derived from its data. */
    private Project project(Project p) {
        long now = epoch(), start = Store.epoch(p.start_time), end = Store.epoch(p.end_time);
        p.status = now < start ? 0 : now > end || p.sale.compareTo(p.total) >= 0 ? 2 : 1;
        p.start_down = Math.max(0, start - now);
        p.pay_symbol = p.payments.get(0).symbol;
        p.pay_price = p.payments.get(0).price;
        p.unlock_rule_url = url(p.unlock_rule_url);
        p.project_icon = url(p.project_icon);
        return p;
    }

    private BigDecimal rate(Coin from, Coin to) {
        return from.price.divide(to.price, 8, RoundingMode.DOWN);
    }

    private Coin coin(int cid) {
        Coin c = s.coins.get(cid);
        if (c == null) throw new Fail(404, "no such coin");
        return c;
    }

    /** Checks the pay password, and the Google code when the account has bound Google Authenticator. */
    private void checkPay(Call c, boolean google) {
        if (c.me.pay_code == null) throw new Fail(116, "set a pay password first");
        if (!c.me.pay_code.equals(c.opt("pay_code"))) throw new Fail(117, "wrong pay password");
        if (google && c.me.google_key != null) checkGoogle(c.me.google_key, c.opt("google_code"));
    }

    private static void checkGoogle(String key, String code) {
        long now = System.currentTimeMillis();
        for (int step = -1; step <= 1; step++) {
            if (ImoBackend.googleCode(key, now + step * 30_000L).equals(code)) return;
        }
        throw new Fail(119, "wrong Google code");
    }

    private static String payCode(Call c) {
        String p = c.str("pay_code");
        if (!p.matches("\\d{6}")) throw new Fail(400, "the pay password has 6 digits");
        return p;
    }

    private static String newPassword(Call c) {
        String p = c.str("password");
        if (p.length() < 8) throw new Fail(110, "the password needs 8 characters or more");
        return p;
    }

    /** The passport sent: an e-mail address or "area code,number"; 118 otherwise. */
    private static String passport(Call c) {
        String p = c.str("passport");
        if (!p.matches("[^@\\s,]+@[^@\\s,]+\\.[^@\\s,]+") && !p.matches("\\d{1,4},\\d{6,15}")) {
            throw new Fail(118, "not an e-mail address or phone number");
        }
        return p;
    }

    /** The passport sent, which must be the signed-in account's own e-mail or phone. */
    private static String ownPassport(Call c) {
        String p = passport(c);
        if (!p.equalsIgnoreCase(c.me.email) && !p.equals(c.me.mobile)) {
            throw new Fail(403, p + " is not bound to this account");
        }
        return p;
    }

    /** The passport sent, which no other account may use. */
    private String freePassport(Call c) {
        String p = passport(c);
        Account other = s.byPassport(p);
        if (other != null && other != c.me) throw new Fail(108, p + " belongs to another account");
        return p;
    }

    private static void setPassport(Account a, String passport) {
        if (passport.contains("@")) a.email = passport; else a.mobile = passport;
    }

    /** Makes a 6-digit code for a passport, "sends" it to the log and keeps it for one use. */
    private Object sendCode(String purpose, String passport) {
        String code = String.format("%06d", Store.RANDOM.nextInt(1_000_000));
        codes.put(purpose + "|" + passport, code);
        lastCodes.put(passport, code);
        System.out.println("[imo-backend] " + purpose + " code for " + passport + ": " + code);
        return null;
    }

    private void useCode(String purpose, String passport, String code) {
        if (!code.equals(codes.get(purpose + "|" + passport))) throw new Fail(105, "wrong code");
        codes.remove(purpose + "|" + passport);
    }

    synchronized String lastCode(String passport) {
        return lastCodes.get(passport);
    }

    private List<Account> team(int inviter) {
        List<Account> team = filter(new ArrayList<>(s.accounts.values()), a -> a.inviter == inviter);
        java.util.Collections.reverse(team);
        return team;
    }

    /** Whether uid was invited by me, or (levels 2) by someone I invited. */
    private boolean inTeam(Account me, int uid, int levels) {
        Account a = s.accounts.get(uid);
        if (a == null) return false;
        if (a.inviter == me.uid) return true;
        Account up = s.accounts.get(a.inviter);
        return levels > 1 && up != null && up.inviter == me.uid;
    }

    private String inviteUrl(Account a, String lang) {
        return base + "invite?code=" + a.invite_code + (lang.isEmpty() ? "" : "&lang=" + lang);
    }

    private String poster(Account a, int p) {
        return base + "poster/" + a.invite_code + "-" + p + ".png";
    }

    private Map<String, Object> docs(String name) {
        Map<String, Object> urls = new LinkedHashMap<>();
        for (String lang : LANGS) urls.put(lang, base + "doc/" + name + "?lang=" + lang);
        return urls;
    }

    /** A copy of a seed list with its relative paths in the named fields made into URLs. */
    private JsonArray withUrls(JsonArray list, String... fields) {
        JsonArray out = list.deepCopy();
        for (JsonElement e : out) {
            for (String f : fields) e.getAsJsonObject().addProperty(f, url(e.getAsJsonObject().get(f).getAsString()));
        }
        return out;
    }

    /** A relative path of the seed ("img/x.png", "doc/x") as a URL of this backend. */
    private String url(String path) {
        return path == null || !path.contains("/") || path.startsWith("http") ? path : base + path;
    }

    private static JsonObject find(JsonArray list, int id) {
        for (JsonElement e : list) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        throw new Fail(404, "no such item " + id);
    }

    private static <T> List<T> filter(List<T> list, Predicate<T> p) {
        return list.stream().filter(p).collect(Collectors.toList());
    }

    private static <T> List<T> page(List<T> list, int page) {
        int from = Math.min(list.size(), (page - 1) * PAGE);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE)));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
