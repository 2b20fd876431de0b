/*
 * Keeps the backend's whole state in memory: the constructor reads the seed JSON with Gson,
 * indexes coins and accounts by id, gives each project payment its coin's cid and icon, turns each
 * account's text balances into assets, and freezes each sell advert's amount out of its owner's
 * balance, so seed balances must cover those adverts. One counter numbers receipts, adverts,
 * records and notices alike. Balances move through freeze, unfreeze and change; freeze and change
 * fail with 40110 when the balance is short. Each asset record gets a linked notice, a SHA-256 tx
 * id and, unless inner, the next block number above 18,000,000. Deposit addresses are hashed from
 * uid and chain code, so they repeat, and byAddress finds an owner by scanning every account.
 */
package imobackend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory state of the stand-in backend (see ImoBackend), seeded from stubs/backend/data.json.
 * The row classes name their fields as the app's entities name their JSON keys, so Gson writes
 * them as the app reads them; transient fields are kept out of the JSON.
 */
final class Store {

    static final BigDecimal ZERO = BigDecimal.ZERO;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The zone of every time text, as the app reads its server's times (China time). */
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final SecureRandom RANDOM = new SecureRandom();

    static final class Coin {
        int cid;
        String symbol, icon = "", introduction = "", chain_code, fee_symbol;
        BigDecimal price, fee;
        boolean memo, otc;
    }

    static final class Asset {
        BigDecimal balance = ZERO, lock = ZERO, frozen = ZERO;
    }

    static final class Receipt {
        int id, type, status = 1;
        String user_name = "", bank_name = "", bank_number = "", bank_address = "", account_type = "", qr_code = "";
    }

    /** An asset record (RecordEntity); type 0 came in, type 1 went out; state 3 is done. */
    static final class Record {
        int id, cid, type, state = 3;
        String symbol, icon, from_address, to_address, tx_id, remarks = "", fee_symbol, created_at;
        BigDecimal amount, fee = ZERO;
        boolean is_inner;
        long block_number;
    }

    /** A system or transaction notice (SysNoticeEntity, TransNoticeEntity). */
    static final class Notice {
        int id, ar_id;
        String title, content, created_at;
        boolean is_read;
        transient boolean trans;
    }

    static final class Account {
        int uid, inviter, trade_count, buy_count, sell_count;
        String nickname = "", email = "", mobile = "", avatar = "", password, pay_code, invite_code, created_at, auth_key;
        String google_key, pending_google_key;
        Map<String, String> balances = new HashMap<>();
        List<Receipt> receipts = new ArrayList<>();
        final Map<Integer, Asset> assets = new HashMap<>();
        final List<Record> records = new ArrayList<>();
        final List<Notice> notices = new ArrayList<>();
        final List<Map<String, Object>> exchanges = new ArrayList<>();
    }

    static final class Payment {
        String symbol, symbolX, icon;
        int cid, cidX;
        BigDecimal price;
    }

    /** An IMO project (IMOEntity); status, start_down and the pay fields are set when it is shown. */
    static final class Project {
        int id, rounds, status;
        long start_down;
        String project_name, project_icon = "", symbol, introduction, unlock_rule_url, start_time, end_time, pay_symbol;
        BigDecimal total, sale, limit_min, limit_max, lock_ratio, pay_price;
        List<Payment> payments;
        Map<String, BigDecimal> plan;
    }

    /** One subscription (MyIMOEntity, InvitationRecordEntity). */
    static final class Subscription {
        String symbol, pay_symbol, created_at;
        BigDecimal amount, price;
        Map<String, BigDecimal> plan;
        transient int uid;
    }

    /** An OTC advert (OrderDetailEntity, PublishOrderListEntity); type 0 buys coins, 1 sells. */
    static final class Advert {
        int id, uid, cid, type, success_count, fail_count;
        String symbol, money, amount, min_limit, max_limit, remarks = "", created_at, pay_methods;
        BigDecimal price;
        Map<String, Object> business_info;
        transient boolean canceled;
    }

    /** An OTC order; state 0 unpaid, 1 paid, 2 released, 3 canceled. */
    static final class Order {
        int id, cid, advert, buyer, seller, state;
        String number, symbol, money, quantity, receipt_image = "", created_at, reason;
        BigDecimal price, amount;
        long create_time, paid_time;
        boolean is_appeal;
    }

    /** The seed file's shape; the lists nobody changes stay JSON and are answered as they are. */
    static final class Seed {
        List<Coin> coins;
        List<Account> accounts;
        List<Project> projects;
        List<Advert> adverts;
    }

    final JsonObject data;
    final Map<Integer, Coin> coins = new LinkedHashMap<>();
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final List<Project> projects;
    final List<Advert> adverts;
    final List<Order> orders = new ArrayList<>();
    final List<Subscription> subscriptions = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    private int nextId = 1;
    private long blockHeight = 18_000_000;

    Store(JsonObject data) {
        this.data = data;
        Seed seed = new Gson().fromJson(data, Seed.class);
        seed.coins.forEach(c -> coins.put(c.cid, c));
        projects = seed.projects;
        for (Project p : projects) {
            for (Payment pay : p.payments) {
                Coin c = coin(pay.symbol);
                pay.symbolX = pay.symbol;
                pay.cid = pay.cidX = c.cid;
                pay.icon = c.icon;
            }
        }
        for (Account a : seed.accounts) {
            accounts.put(a.uid, a);
            a.auth_key = a.auth_key == null ? randomHex(16) : a.auth_key;
            a.balances.forEach((symbol, amount) -> asset(a, coin(symbol).cid).balance = new BigDecimal(amount));
            a.receipts.forEach(r -> r.id = nextId());
        }
        adverts = seed.adverts;
        for (Advert ad : adverts) {
            ad.id = nextId();
            ad.symbol = coins.get(ad.cid).symbol;
            ad.created_at = ad.created_at == null ? now() : ad.created_at;
            if (ad.type == 1) freeze(accounts.get(ad.uid), ad.cid, new BigDecimal(ad.amount));
        }
    }

    int nextId() {
        return nextId++;
    }

    Coin coin(String symbol) {
        return coins.values().stream().filter(c -> c.symbol.equalsIgnoreCase(symbol)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no coin " + symbol));
    }

    Asset asset(Account a, int cid) {
        return a.assets.computeIfAbsent(cid, k -> new Asset());
    }

    /** The account registered with this e-mail or "area code,number", or null. */
    Account byPassport(String passport) {
        return accounts.values().stream()
                .filter(a -> passport.equalsIgnoreCase(a.email) || passport.equals(a.mobile))
                .findFirst().orElse(null);
    }

    Account byInviteCode(String code) {
        return accounts.values().stream().filter(a -> code.equalsIgnoreCase(a.invite_code)).findFirst().orElse(null);
    }

    /** This account's deposit address for a coin, the same on every call. */
    String address(Account a, Coin c) {
        return "0x" + sha256("imo|" + a.uid + "|" + c.chain_code).substring(0, 40);
    }

    Account byAddress(Coin c, String address) {
        return accounts.values().stream().filter(a -> address(a, c).equalsIgnoreCase(address)).findFirst().orElse(null);
    }

    /** Moves an amount of a coin from the balance to frozen; fails with 40110 when it is short. */
    void freeze(Account a, int cid, BigDecimal amount) {
        Asset s = asset(a, cid);
        if (s.balance.compareTo(amount) < 0) throw new Api.Fail(40110, "balance is not enough");
        s.balance = s.balance.subtract(amount);
        s.frozen = s.frozen.add(amount);
    }

    void unfreeze(Account a, int cid, BigDecimal amount) {
        Asset s = asset(a, cid);
        s.frozen = s.frozen.subtract(amount);
        s.balance = s.balance.add(amount);
    }

    /** Adds an amount (negative to take) to a balance; fails with 40110 when it would go below 0. */
    void change(Account a, int cid, BigDecimal amount) {
        Asset s = asset(a, cid);
        if (s.balance.add(amount).signum() < 0) throw new Api.Fail(40110, "balance is not enough");
        s.balance = s.balance.add(amount);
    }

    /** Writes an asset record and the transaction notice that points at it. */
    Record record(Account a, Coin c, int type, BigDecimal amount, String from, String to, boolean inner,
                  String remarks, BigDecimal fee, String feeSymbol) {
        Record r = new Record();
        r.id = nextId();
        r.cid = c.cid;
        r.symbol = c.symbol;
        r.icon = c.icon;
        r.type = type;
        r.amount = amount;
        r.from_address = from;
        r.to_address = to;
        r.is_inner = inner;
        r.remarks = remarks == null ? "" : remarks;
        r.fee = fee;
        r.fee_symbol = feeSymbol;
        r.created_at = now();
        r.block_number = inner ? 0 : ++blockHeight;
        r.tx_id = "0x" + sha256(r.id + "|" + a.uid + "|" + from + "|" + to + "|" + amount + "|" + r.created_at);
        a.records.add(0, r);
        Notice n = notice(a, true, (type == 0 ? "Received " : "Sent ") + plain(amount) + " " + c.symbol,
                (type == 0 ? "From " + from : "To " + to) + (r.remarks.isEmpty() ? "" : " (" + r.remarks + ")"));
        n.ar_id = r.id;
        return r;
    }

    Notice notice(Account a, boolean trans, String title, String content) {
        Notice n = new Notice();
        n.id = nextId();
        n.trans = trans;
        n.title = title;
        n.content = content;
        n.created_at = now();
        a.notices.add(0, n);
        return n;
    }

    static long epoch() {
        return System.currentTimeMillis() / 1000;
    }

    static String now() {
        return LocalDateTime.now(ZONE).format(TIME);
    }

    static long epoch(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZONE).toEpochSecond();
    }

    static String plain(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    static BigDecimal scale(BigDecimal d) {
        return d.setScale(8, RoundingMode.DOWN);
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String sha256(String text) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                s.append(String.format("%02x", x));
            }
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
