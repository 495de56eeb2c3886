/*
 * Static RSA helpers for purchase data: one turns a Base64 X.509 public key into a PublicKey, and
 * the other checks a Base64 signature over a string with SHA1withRSA.
 */
package org.zenvavo.snowsporttirol.license;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseVerifier {

	private static final Logger log = LoggerFactory.getLogger(LicenseVerifier.class);
	private static final SecureRandom random = new SecureRandom();

	/**
	 * Base64 flag 0 is DEFAULT. A missing RSA provider becomes a RuntimeException, and an invalid
	 * key spec is logged and rethrown as IllegalArgumentException, so the method never returns
	 * null.
	 */
	public static PublicKey decodePublicKey( String key ) {
		try {
			byte[] decodedKey = Base64.decode( key, 0 );
			KeyFactory keyFactory = KeyFactory.getInstance( "RSA" );
			return keyFactory.generatePublic( new X509EncodedKeySpec( decodedKey ) );
		} catch ( NoSuchAlgorithmException e ) {
			throw new RuntimeException( e );
		} catch ( InvalidKeySpecException e ) {
			log.error( "Invalid key specification." );
			throw new IllegalArgumentException( e );
		}
	}	
	
	/**
	 * Returns true only on a match; a mismatch or any of the three caught exceptions is logged and
	 * yields false. Data is signed as its bytes in the platform default charset. Malformed Base64
	 * in the signature propagates as IllegalArgumentException.
	 */
	public static boolean verifySignature( PublicKey key, String data, String base64Signature ) {
		boolean result = false;
		Signature sig;		

		log.debug( "signature: " + base64Signature );
		
		try {
			sig = Signature.getInstance( "SHA1withRSA" );
			sig.initVerify( key );
			sig.update( data.getBytes() );
			if ( !sig.verify( Base64.decode( base64Signature, 0 ) ) ) {
				log.error( "Signature verification failed." );
			} else {
				result = true;
			}
		} catch ( NoSuchAlgorithmException e ) {
			log.error( "NoSuchAlgorithmException." );
		} catch ( InvalidKeyException e ) {
			log.error( "Invalid key specification." );
		} catch ( SignatureException e ) {
			log.error( "Signature exception." );
		}
		return result;
	}

}
