/*
 * Extends Robolectric's WebView shadow so that page tests can see and replay what a screen's
 * WebView does. postUrl only records the URL and the body. fetchPostedPage later sends that body
 * to the URL over HTTP to get the page a real WebView would show. callJs invokes the JavaScript
 * interface objects the screen registered, and tests reach a view's shadow through of.
 */
package com.fennolor.sdk.plugin;

import static org.junit.Assert.assertNotNull;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView shadow, which ignores postUrl and runs no script, plus what a page
 * needs: the URL and form a screen posted, the page the server answers to them, and calls into
 * the screen's JavaScript interface objects as the page's script makes them. Use with
 * {@code @Config(shadows = ShadowPageWebView.class)}.
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {
	private String postedUrl;
	/**
	 * Both getPostedForm and fetchPostedPage read this field, so they work only after the screen
	 * has called postUrl.
	 */
	private byte[] postedData;

	@Implementation
	protected void postUrl(String url, byte[] postData) {
		postedUrl = url;
		postedData = postData;
	}

	public static ShadowPageWebView of(WebView webView) {
		return (ShadowPageWebView) Shadow.extract(webView);
	}

	public String getPostedUrl() {
		return postedUrl;
	}

	public String getPostedForm() throws Exception {
		// The body is decoded as UTF-8, so a test can look for a URL-encoded field such as
		// "ext_from_auany=auany-ext-42" with contains.
		return new String(postedData, "UTF-8");
	}

	/** Posts the form to the URL as the WebView would and returns the page. */
	public String fetchPostedPage() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(postedUrl).openConnection();
		// Enabling output makes HttpURLConnection send the form as a POST body, matching what
		// postUrl asked the WebView to do.
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(postedData);
		out.close();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream page = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Copies the response until read returns -1 at the end of the stream.
		for (int n; (n = in.read(buf)) > 0; )
			page.write(buf, 0, n);
		in.close();
		return new String(page.toByteArray(), "UTF-8");
	}

	/** Calls object.method(args) as the page's script does: only methods marked @JavascriptInterface. */
	public void callJs(String object, String method, String... args) throws Exception {
		// Looks up the object registered under this name with addJavascriptInterface; an unknown
		// name fails with the name as the message.
		Object target = getJavascriptInterface(object);
		assertNotNull(object, target);
		for (Method m : target.getClass().getMethods()) {
			// Methods without the annotation are skipped, because a page's script could not reach
			// them. The first match is invoked with the string arguments, so their count must
			// match its parameters. An exception thrown inside it reaches the caller wrapped in
			// InvocationTargetException.
			if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)) {
				m.setAccessible(true);
				m.invoke(target, (Object[]) args);
				return;
			}
		}
		throw new AssertionError("no @JavascriptInterface " + object + "." + method);
	}
}
