/*
 * Base class of the store and list tests. Before each test it installs the test public key, clears
 * the repository and database singletons, and binds the billing intent to a fresh Service. It also
 * serves a new temporary folder holding booklets.json over HTTP. After each test it removes the
 * key and stops the server, unless a test has already stopped it and set it to null. put, own and
 * sign rely on this setup.
 */
package org.zenvavo.snowsporttirol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.zenvavo.snowsporttirol.billing.InAppBillingHelper;
import org.zenvavo.snowsporttirol.booklet.BookletDatabase;
import org.zenvavo.snowsporttirol.booklet.DataRepository;

import standin.BillingService;
import standin.FolderServer;

/** Base of the tests: test key pair, stand-in billing and content server, fresh singletons. */
public abstract class Shop {

	/**
	 * Lenient JSON with unquoted keys and values, holding four booklets: three in category 10 and
	 * Words in category 20.
	 */
	static final String BOOKLETS = "[{name:Freeride,zip:'fr.zip',android_iap_id:l_freeride2,category:10},"
			+ "{name:Carving,zip:'carv.zip',android_iap_id:l_carving,category:10,description:Curves,price:'2,99'},"
			+ "{name:Basics,zip:'bas.zip',android_iap_id:l_basics,category:10},"
			+ "{name:Words,zip:'words.zip',android_iap_id:v_words,category:20}]";
	static KeyPair keys;
	static Service billing;
	static FolderServer server;
	static File folder;

	@Before
	public void setUpShop() throws Exception {
		// The key pair is static and made once per JVM, so sign() always matches the public key
		// installed for every test.
		if (keys == null) {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			keys = generator.generateKeyPair();
		}
		set(InAppBillingHelper.class, "publicKey", keys.getPublic());
		set(DataRepository.class, "instance", null);
		set(BookletDatabase.class, "instance", null);
		Application app = RuntimeEnvironment.getApplication();
		billing = new Service(app);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "Billing"), billing);
		folder = Files.createTempDirectory("content").toFile();
		put("booklets.json", BOOKLETS.getBytes());
		// Started after booklets.json exists, so the very first request finds the list.
		server = FolderServer.http(folder, 80);
	}

	/** The stand-in with settable answers: supported < 0 throws, a set answer replaces purchases and buy intents. */
	static class Service extends BillingService {
		int supported;
		Bundle answer;

		Service(Context context) {
			super(context);
		}

		@Override
		public int a(int version, String name, String type) {
			if (supported < 0) {
				throw new IllegalStateException();
			}
			return supported;
		}

		@Override
		public Bundle getPurchases(int version, String name, String type, String token) {
			return answer != null ? answer : super.getPurchases(version, name, type, token);
		}

		@Override
		public Bundle getBuyIntent(int version, String name, String sku, String type, String payload) {
			return answer != null ? answer : super.getBuyIntent(version, name, sku, type, payload);
		}
	}

	@After
	public void tearDownShop() throws Exception {
		set(InAppBillingHelper.class, "publicKey", null);
		if (server != null) {
			server.stop();
		}
	}

	static void set(Class<?> type, String name, Object value) throws Exception {
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		// A null target only works for static fields, so name must be a static field.
		field.set(null, value);
	}

	static void put(String name, byte[] data) throws Exception {
		File file = new File(folder, "booklets/" + name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
	}

	static String sign(String data) throws Exception {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(keys.getPrivate());
		signature.update(data.getBytes());
		// SHA1withRSA over the text's bytes with the private key, Base64 on one line; own() signs
		// the same purchase text it registers.
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}

	static String purchase(String sku) {
		// The payload is the sku's hashCode in decimal, so one sku always yields the same purchase
		// text and signature.
		return "{\"productId\":\"" + sku + "\",\"developerPayload\":\"" + sku.hashCode() + "\"}";
	}

	static void own(String sku) throws Exception {
		billing.addOwned(sku, purchase(sku), sign(purchase(sku)));
	}
}
