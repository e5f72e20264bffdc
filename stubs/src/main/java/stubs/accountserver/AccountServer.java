/*
 * Stand-in for the SDK's account server (the sign-in and billing back end behind
 * HttpConstant.getZlSvrUrl()). It is NOT the real server: it keeps accounts, guests, tokens,
 * captchas and bills in memory, "sends" codes by printing them, and answers each path the SDK
 * calls from that request's input. JDK HttpServer/HttpsServer and org.json only.
 */
package stubs.accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountServer {

	private static final String TAG = "[account-server] ";
	private static final long SIG_LIFE = 7200;	// seconds
	private static final int KEY_BITS = 1024;
	private static final List<String> OPERATIONS = Arrays.asList("register", "upgrade", "bind", "unbind", "getbackpasswd");

	/** One account; usertype bits: 1 guest, 2 cellphone bound, 4 email bound, 16 third platform. */
	private static class Account {
		String openid, token, username = "", showname = "", cellphone = "", email = "";
		String md5;	// lower-case MD5 hex of the password, null for guests and third accounts
		int usertype, showtype;
		long lastLogin;
	}

	private static class Bill {
		String id, openid, state = "unpaid";
	}

	private final KeyPair keyPair;
	private final SecureRandom random = new SecureRandom();
	private final HttpServer http;
	private HttpsServer https;
	private final Map<String, Account> accounts = new HashMap<String, Account>();	// by openid
	private final Map<String, String> guests = new HashMap<String, String>();		// device_uuid -> openid
	private final Map<String, String> thirdAccounts = new HashMap<String, String>();	// plat|authcode -> openid
	private final Map<String, Long> sigs = new HashMap<String, Long>();			// sig -> expiry (ms)
	private final Map<String, String> rands = new HashMap<String, String>();		// address|operation -> rand
	private final Map<String, String> codes = new HashMap<String, String>();		// address|operation -> code
	private final Map<String, String> lastCodes = new HashMap<String, String>();	// address -> last code
	private final Map<String, Bill> bills = new HashMap<String, Bill>();
	private int nextId = 100001;

	private AccountServer(int port) throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(KEY_BITS);
		keyPair = gen.generateKeyPair();
		InetAddress loopback = InetAddress.getLoopbackAddress();
		HttpHandler handler = new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		};
		http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
		http.createContext("/", handler);
		String keystore = System.getProperty("stub.tls.keystore");
		if (keystore != null && !keystore.isEmpty()) {
			char[] password = System.getProperty("stub.tls.password", "changeit").toCharArray();
			KeyStore ks = KeyStore.getInstance("PKCS12");
			InputStream in = new FileInputStream(keystore);
			try {
				ks.load(in, password);
			} finally {
				in.close();
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, password);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", handler);
		}
	}

	/** Starts the server on 127.0.0.1 (port 0 = a free port), plus HTTPS when stub.tls.keystore is set. */
	public static AccountServer start(int port) throws Exception {
		AccountServer server = new AccountServer(port);
		server.http.start();
		if (server.https != null)
			server.https.start();
		return server;
	}

	public void stop() {
		http.stop(0);
		if (https != null)
			https.stop(0);
	}

	/** The base to give the SDK as server URL (a host name, which its HttpDNS step needs). */
	public String url() {
		return "http://localhost:" + http.getAddress().getPort();
	}

	/** The URL to give FennoLorSDK.setAliyun_HttpDnsUrl. */
	public String httpDnsUrl() {
		return url() + "/d";
	}

	/** The URL to give FennoLorSDK.setHttpAgreementUrl. */
	public String agreementUrl() {
		return url() + "/agreement";
	}

	/** The public half of the key pair, Base64 X.509: the appKey to give FennoLorSDK.init. */
	public String appKey() {
		return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
	}

	/** The last SMS or email code "sent" to a phone number or address, or null. */
	public synchronized String lastCode(String phoneOrEmail) {
		return lastCodes.get(phoneOrEmail);
	}

	/** "unpaid" or "cancelled" for a bill id that was issued, else null. */
	public synchronized String billState(String billId) {
		Bill b = bills.get(billId);
		return b == null ? null : b.state;
	}

	public static void main(String[] args) throws Exception {
		AccountServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(TAG + "server url:    " + server.url());
		System.out.println(TAG + "httpdns url:   " + server.httpDnsUrl()
				+ (server.https == null ? " (no HTTPS: set -Dstub.tls.keystore to answer ips)" : ""));
		System.out.println(TAG + "agreement url: " + server.agreementUrl());
		System.out.println(TAG + "appKey:        " + server.appKey());
	}

	/* ------------------------------------------------------------------ dispatch */

	private synchronized void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = params(ex);
			if (path.equals("/d")) {
				send(ex, 200, "application/json", dns(p).toString());
			} else if (path.equals("/agreement")) {
				send(ex, 200, "text/html", page("User agreement", "<p>This is the agreement page of the stand-in account server."
						+ " Using the SDK with it means agreeing to test accounts and bills that live only in its memory.</p>", "agreement.close()"));
			} else if (path.equals("/get_payjsp_with_openid")) {
				send(ex, 200, "text/html", payPage(p));
			} else if (path.startsWith("/usercenter/")) {
				send(ex, 200, "text/html", userCenterPage(p));
			} else {
				JSONObject r = path.startsWith("/api/") ? api(path, p) : null;
				if (r == null) {
					send(ex, 404, "application/json", ret("10028").toString());
				} else {
					System.out.println(TAG + path + " -> " + r.optString("retcode"));
					send(ex, 200, "application/json", r.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	private JSONObject api(String path, Map<String, String> p) throws Exception {
		if (path.equals("/api/sig"))
			return sig(p);
		Long expiry = sigs.get(s(p, "sig"));
		if (expiry == null || expiry.longValue() < System.currentTimeMillis())
			return ret("10038");
		if (path.equals("/api/get_thirdplat_hide"))
			return ret("0").put("thirdplats", new JSONArray());	// nothing hidden
		if (path.equals("/api/get_latest_version"))
			return ret("0", "version", s(p, "version"));		// the sent version is the latest
		if (path.equals("/api/guestlogin"))
			return guestLogin(p);
		if (path.equals("/api/loginwithpasswd"))
			return passwordLogin(p, false);
		if (path.equals("/api/login"))
			return passwordLogin(p, true);
		if (path.equals("/api/loginwithtoken"))
			return tokenLogin(p);
		if (path.equals("/api/register"))
			return register(p);
		if (path.equals("/api/get_rand_for_captcha"))
			return rand(p, true);
		if (path.equals("/api/get_rand_for_emailcaptcha"))
			return rand(p, false);
		if (path.equals("/api/get_sms_captcha"))
			return sendCode(p, true);
		if (path.equals("/api/get_email_captcha"))
			return sendCode(p, false);
		if (path.equals("/api/guestupgrade"))
			return guestUpgrade(p);
		if (path.equals("/api/bind_cellphone"))
			return bindCellphone(p);
		if (path.equals("/api/unbind_cellphone"))
			return unbindCellphone(p);
		if (path.equals("/api/findpasswd_by_cellphone"))
			return findPasswd(p, "cellphone", "smscaptcha", "10019", "10008");
		if (path.equals("/api/findpasswd_by_email"))
			return findPasswd(p, "email", "emailcaptcha", "10020", "10031");
		if (path.equals("/api/thirdaccountlogin"))
			return thirdLogin(p);
		if (path.equals("/api/get_alipay_billid_with_openid"))
			return newBill(p, "alipay");
		if (path.equals("/api/get_wxpay_billid_with_openid"))
			return newBill(p, "wechatpay");
		if (path.equals("/api/get_unionpay_billid"))
			return newBill(p, "unionpay");
		if (path.equals("/api/cancel_billid_with_openid"))
			return cancelBill(p);
		return null;
	}

	/* ------------------------------------------------------------------ handlers */

	private JSONObject sig(Map<String, String> p) throws JSONException {
		if (s(p, "appid").isEmpty())
			return ret("10001");
		if (!appKey().equals(s(p, "appkey")))
			return ret("10040");
		String sig = newId(16);
		sigs.put(sig, System.currentTimeMillis() + SIG_LIFE * 1000);
		return ret("0", "sig", sig, "life", String.valueOf(SIG_LIFE));
	}

	private JSONObject guestLogin(Map<String, String> p) throws JSONException {
		String token = s(p, "token");
		String device = s(p, "device_uuid");
		Account a;
		if (!token.isEmpty()) {
			a = byToken(token);
			if (a == null)
				return ret("10004");
		} else {
			if (device.isEmpty())
				return ret("10065");
			a = accounts.get(guests.get(device));
			if (a == null) {
				a = newAccount();
				a.usertype = 1;
				a.showtype = 4;
				a.username = "guest" + a.openid;
				a.showname = a.username;
				guests.put(device, a.openid);
			}
		}
		return loginReply(a, false);
	}

	private JSONObject passwordLogin(Map<String, String> p, boolean useridForm) throws JSONException {
		Account a = byName(s(p, "username"));
		if (a == null || a.md5 == null)
			return ret("10002");
		String md5 = signedPart(s(p, "passwd"));
		if (md5 == null || !md5.equalsIgnoreCase(a.md5))
			return ret("10003");
		return loginReply(a, useridForm);
	}

	private JSONObject tokenLogin(Map<String, String> p) throws JSONException {
		Account a = accounts.get(s(p, "openid"));
		if (a == null || !a.token.equals(s(p, "token")))
			return ret("10004");
		return loginReply(a, false);
	}

	private JSONObject register(Map<String, String> p) throws JSONException {
		String name = s(p, "username");
		if (name.isEmpty())
			return ret("10028");
		if (byName(name) != null)
			return ret("10009");
		String md5 = signedPart(s(p, "passwd"));
		if (md5 == null)
			return ret("10028");
		if (isPhone(name) && !useCode(name, "register", s(p, "smscaptcha")))
			return ret("10008");
		Account a = newAccount();
		setName(a, name);
		a.md5 = md5.toLowerCase(Locale.ROOT);
		return ret("0");
	}

	/** First step of a code: checks the address for the operation and issues a rand to sign. */
	private JSONObject rand(Map<String, String> p, boolean phone) throws JSONException {
		String field = phone ? "cellphone" : "email";
		String addr = s(p, field);
		String op = s(p, "operation_name");
		if (!OPERATIONS.contains(op))
			return ret("10078");
		if (phone ? !isPhone(addr) : !isEmail(addr))
			return ret(phone ? "10012" : "10029");
		if ((op.equals("getbackpasswd") || op.equals("unbind")) && byAddress(field, addr) == null)
			return ret(phone ? "10019" : "10020");
		if ((op.equals("register") || op.equals("upgrade") || op.equals("bind")) && byName(addr) != null)
			return ret(phone ? "10015" : "10016");
		String rand = newId(8);
		rands.put(addr + "|" + op, rand);
		return ret("0", "rand", rand);
	}

	/** Second step: rand_sign must carry the issued rand; then a code is "sent" (printed). */
	private JSONObject sendCode(Map<String, String> p, boolean phone) throws JSONException {
		String addr = s(p, phone ? "cellphone" : "email");
		String op = s(p, "operation_name");
		String rand = rands.remove(addr + "|" + op);
		if (rand == null || !rand.equals(signedPart(s(p, "rand_sign"))))
			return ret(phone ? "10077" : "10110");
		String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
		codes.put(addr + "|" + op, code);
		lastCodes.put(addr, code);
		System.out.println(TAG + (phone ? "sms" : "email") + " code for " + addr + " (" + op + "): " + code);
		return ret("0", "errormsg", "");
	}

	private JSONObject guestUpgrade(Map<String, String> p) throws JSONException {
		Account a = byToken(s(p, "token"));
		if (a == null)
			return ret("10004");
		if ((a.usertype & 1) == 0)
			return ret("10007");
		String name = s(p, "new_username");
		if (name.isEmpty())
			return ret("10028");
		if (byName(name) != null)
			return ret("10009");
		String md5 = signedPart(s(p, "passwd"));
		if (md5 == null)
			return ret("10028");
		if (isPhone(name) && !useCode(name, "upgrade", s(p, "smscaptcha")))
			return ret("10008");
		guests.values().remove(a.openid);	// the device gets a new guest next time
		setName(a, name);
		a.md5 = md5.toLowerCase(Locale.ROOT);
		return ret("0");
	}

	private JSONObject bindCellphone(Map<String, String> p) throws JSONException {
		Account a = byToken(s(p, "token"));
		if (a == null)
			return ret("10004");
		String phone = s(p, "cellphone");
		if (!isPhone(phone))
			return ret("10012");
		if (!a.cellphone.isEmpty())
			return ret("10017");
		if (byName(phone) != null)
			return ret("10015");
		if (!useCode(phone, "bind", s(p, "smscaptcha")))
			return ret("10008");
		a.cellphone = phone;
		a.usertype |= 2;
		return bindReply(a);
	}

	private JSONObject unbindCellphone(Map<String, String> p) throws JSONException {
		Account a = byToken(s(p, "token"));
		if (a == null)
			return ret("10004");
		if (a.cellphone.isEmpty())
			return ret("10024");
		if (a.cellphone.equals(a.username))
			return ret("10026");
		if (!useCode(a.cellphone, "unbind", s(p, "smscaptcha")))
			return ret("10008");
		a.cellphone = "";
		a.usertype &= ~2;
		return bindReply(a);
	}

	private JSONObject findPasswd(Map<String, String> p, String field, String codeField, String noAccount, String badCode) throws JSONException {
		String addr = s(p, field);
		Account a = byAddress(field, addr);
		if (a == null)
			return ret(noAccount);
		String md5 = signedPart(s(p, "passwd"));
		if (md5 == null)
			return ret("10028");
		if (!useCode(addr, "getbackpasswd", s(p, codeField)))
			return ret(badCode);
		a.md5 = md5.toLowerCase(Locale.ROOT);
		a.token = newId(16);	// a new password ends the old token
		return ret("0");
	}

	private JSONObject thirdLogin(Map<String, String> p) throws JSONException {
		String plat = s(p, "third_plat");
		String code = s(p, "third_authcode");
		int showtype = plat.equals("wechat") ? 5 : plat.equals("qq") ? 10 : plat.equals("sina") ? 11 : 0;
		if (showtype == 0)
			return ret("10099");
		if (code.isEmpty())
			return ret("10028");
		Account a = accounts.get(thirdAccounts.get(plat + "|" + code));
		if (a == null) {
			a = newAccount();
			a.usertype = 16;
			a.showtype = showtype;
			a.username = plat + "_" + a.openid;
			a.showname = a.username;
			thirdAccounts.put(plat + "|" + code, a.openid);
		}
		return loginReply(a, false);
	}

	/** kind is the path's pay type; the UnionPay path also takes "mqqopenpay". */
	private JSONObject newBill(Map<String, String> p, String kind) throws Exception {
		Account a = accounts.get(s(p, "openid"));
		if (a == null)
			return ret("10002");
		if (!a.token.equals(s(p, "token")))
			return ret("10004");
		String payType = s(p, "pay_type");
		if (!payType.equals(kind) && !(kind.equals("unionpay") && payType.equals("mqqopenpay")))
			return ret("10028");
		String orderId = s(p, "order_id"), productId = s(p, "product_id"), amount = s(p, "amount"), currency = s(p, "currency");
		if (orderId.isEmpty() || productId.isEmpty() || amount.isEmpty() || currency.isEmpty())
			return ret("10034");
		Bill b = new Bill();
		b.id = String.valueOf(nextId++);
		b.openid = a.openid;
		bills.put(b.id, b);
		JSONObject r = ret("0", "bill_id", b.id, "order_id", orderId, "product_id", productId, "amount", amount, "currency", currency);
		if (kind.equals("alipay")) {
			String notifyinfo = "out_trade_no=" + b.id + "&subject=" + productId + "&total_fee=" + amount + "&currency=" + currency;
			return put(r, "notifyinfo", notifyinfo, "sign", sign(notifyinfo), "sign_type", "RSA");
		}
		if (kind.equals("wechatpay")) {
			String nonce = newId(8);
			String time = String.valueOf(System.currentTimeMillis() / 1000);
			String prepayId = "wx" + b.id;
			return put(r, "appid", s(p, "appid"), "partnerId", "account-server", "prepayId", prepayId, "packageValue", "Sign=WXPay",
					"nonceStr", nonce, "timeStamp", time, "sign", sign(prepayId + "|" + nonce + "|" + time));
		}
		return put(r, "tn", b.id, "mmode", "01");	// "01": UnionPay test mode
	}

	private JSONObject cancelBill(Map<String, String> p) throws JSONException {
		Bill b = bills.get(s(p, "bill_id"));
		if (b == null)
			return ret("10035");
		Account a = accounts.get(b.openid);
		if (a == null || !a.token.equals(s(p, "token")))
			return ret("10004");
		b.state = "cancelled";
		return ret("0", "bill_id", b.id);
	}

	private JSONObject dns(Map<String, String> p) throws JSONException {
		JSONArray ips = new JSONArray();
		if (https != null)
			ips.put(https.getAddress().getAddress().getHostAddress() + ":" + https.getAddress().getPort());
		return new JSONObject().put("host", s(p, "host")).put("ips", ips);
	}

	/* ------------------------------------------------------------------ pages */

	private String payPage(Map<String, String> p) {
		Account a = accounts.get(s(p, "openid"));
		if (a == null || !a.token.equals(s(p, "token")))
			return page("Payment", "<p>Your sign-in has expired (token invalid). Please sign in again.</p>", "payment.close()");
		StringBuilder body = new StringBuilder();
		body.append("<p>Account: ").append(esc(a.showname)).append("</p><p>Product: ").append(esc(s(p, "product_id")))
				.append("</p><p>Amount: ").append(esc(s(p, "amount"))).append(' ').append(esc(s(p, "currency"))).append("</p>");
		String[][] types = { { "alipay", "Alipay" }, { "wechatpay", "WeChat Pay" }, { "unionpay", "UnionPay" }, { "mqqopenpay", "QQ Wallet" } };
		for (String[] t : types)
			body.append("<p><button onclick=\"payment.callPaymentType('").append(t[0]).append("')\">").append(t[1]).append("</button></p>");
		return page("Payment", body.toString(), "payment.close()");
	}

	private String userCenterPage(Map<String, String> p) {
		Account a = accounts.get(s(p, "openid"));
		if (a == null || !a.token.equals(s(p, "token")))
			return page("User center", "<p>Your sign-in has expired (token invalid). Please sign in again.</p>", "usercenter.closeUsercenter()");
		String call = "usercenter.updateTokenToClient(" + js(a.openid) + "," + js(a.showname) + "," + js(String.valueOf(a.showtype)) + ","
				+ js(String.valueOf(a.usertype)) + "," + js(a.token) + "," + js(a.cellphone) + "," + js(a.email) + "," + js(String.valueOf(a.lastLogin)) + ");";
		String body = "<p>Account: " + esc(a.showname) + "</p><p>Cellphone: " + esc(a.cellphone) + "</p><p>Email: " + esc(a.email)
				+ "</p><script>if (window.usercenter) { " + call + " }</script>";
		return page("User center", body, "usercenter.closeUsercenter()");
	}

	private static String page(String title, String body, String closeCall) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body
				+ "<p><button onclick=\"" + closeCall + "\">Close</button></p></body></html>";
	}

	/* ------------------------------------------------------------------ helpers */

	private Account newAccount() {
		Account a = new Account();
		a.openid = String.valueOf(nextId++);
		a.token = newId(16);
		accounts.put(a.openid, a);
		return a;
	}

	/** Sets the login name and derives usertype and showtype from it and the bound addresses. */
	private static void setName(Account a, String name) {
		a.username = name;
		a.showname = name;
		if (isPhone(name))
			a.cellphone = name;
		else if (isEmail(name))
			a.email = name;
		a.usertype = (a.cellphone.isEmpty() ? 0 : 2) | (a.email.isEmpty() ? 0 : 4);
		a.showtype = isPhone(name) ? 2 : isEmail(name) ? 3 : 1;
	}

	private JSONObject loginReply(Account a, boolean useridForm) throws JSONException {
		a.lastLogin = System.currentTimeMillis() / 1000;
		if (useridForm)
			return ret("0", "usertype", String.valueOf(a.usertype), "userid", a.openid, "token", a.token, "username", a.username,
					"nickname", a.showname, "cellphone", a.cellphone, "email", a.email, "loginname", a.username, "showtype", String.valueOf(a.showtype));
		return ret("0", "usertype", String.valueOf(a.usertype), "openid", a.openid, "token", a.token, "username", a.username,
				"showname", a.showname, "showtype", String.valueOf(a.showtype));
	}

	private static JSONObject bindReply(Account a) throws JSONException {
		return ret("0", "usertype", String.valueOf(a.usertype), "cellphone", a.cellphone, "email", a.email, "loginname", a.username);
	}

	/** An account whose username, cellphone or email is name. */
	private Account byName(String name) {
		if (name.isEmpty())
			return null;
		for (Account a : accounts.values())
			if (name.equals(a.username) || name.equals(a.cellphone) || name.equalsIgnoreCase(a.email))
				return a;
		return null;
	}

	private Account byAddress(String field, String addr) {
		if (addr.isEmpty())
			return null;
		for (Account a : accounts.values())
			if (field.equals("cellphone") ? addr.equals(a.cellphone) : addr.equalsIgnoreCase(a.email))
				return a;
		return null;
	}

	private Account byToken(String token) {
		if (token.isEmpty())
			return null;
		for (Account a : accounts.values())
			if (token.equals(a.token))
				return a;
		return null;
	}

	/** True, and the code is used up, when code is the one sent to addr for op. */
	private boolean useCode(String addr, String op, String code) {
		String key = addr + "|" + op;
		if (code.isEmpty() || !code.equals(codes.get(key)))
			return false;
		codes.remove(key);
		return true;
	}

	/** The text before "|" of a Base64 RSA block-encrypted value (passwd, rand_sign), or null. */
	private String signedPart(String base64) {
		try {
			byte[] data = Base64.getMimeDecoder().decode(base64);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
			int block = KEY_BITS / 8;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int i = 0; i < data.length; i += block)
				out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
			String text = new String(out.toByteArray(), "UTF-8");
			int bar = text.indexOf('|');
			return bar < 0 ? null : text.substring(0, bar);
		} catch (Exception e) {
			return null;
		}
	}

	/** SHA1withRSA signature of text with the server's key, Base64. */
	private String sign(String text) throws Exception {
		Signature signature = Signature.getInstance("SHA1WithRSA");
		signature.initSign(keyPair.getPrivate());
		signature.update(text.getBytes("UTF-8"));
		return Base64.getEncoder().encodeToString(signature.sign());
	}

	private String newId(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format(Locale.ROOT, "%02x", x & 0xff));
		return sb.toString();
	}

	private static boolean isPhone(String s) {
		return s.matches("1[0-9]{10}");
	}

	private static boolean isEmail(String s) {
		return s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	private static String s(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	/** A reply with retcode and string fields given as key, value pairs. */
	private static JSONObject ret(String retcode, String... kv) throws JSONException {
		return put(new JSONObject().put("retcode", retcode), kv);
	}

	private static JSONObject put(JSONObject o, String... kv) throws JSONException {
		for (int i = 0; i + 1 < kv.length; i += 2)
			o.put(kv[i], kv[i + 1]);
		return o;
	}

	/** A JavaScript string literal. */
	private static String js(String s) {
		return JSONObject.quote(s).replace("</", "<\\/");
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The query string and the form body (x-www-form-urlencoded, UTF-8) together. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), p);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; )
			body.write(buf, 0, n);
		parse(new String(body.toByteArray(), "UTF-8"), p);
		return p;
	}

	private static void parse(String text, Map<String, String> p) throws IOException {
		if (text == null || text.isEmpty())
			return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			else if (!pair.isEmpty())
				p.put(URLDecoder.decode(pair, "UTF-8"), "");
		}
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
