package tw.com.norvato;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.X509Certificate;

import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

	protected CryptoUtil() {}
	
	/**
	 * Verify SHA1 signature.
	 * @param pub RSA public key
	 * @param text plain text
	 * @param sig signature
	 * @return true if verify success. False if verify fail.
	 */
	public static boolean verifySHA1(PublicKey pub,byte[] text,byte[] sig) {
	    return verify(pub,text,sig,"SHA1withRSA");
	}

	/**
	 * Verify SHA1 signature.
	 * @param pub x509 certificate(public key)
	 * @param text plain text
	 * @param sig signature
	 * @return true if verify success. False if verify fail.
	 */
	public static boolean verifySHA1(X509Certificate pub,byte[] text,byte[] sig) {
	    return verifySHA1(pub.getPublicKey(),text,sig);
	}

	/**
	 * Verify MD5 signature.
	 * @param pub RSA public key
	 * @param text plain text
	 * @param sig signature
	 * @return true if verify success. False if verify fail.
	 */
	public static boolean verifyMD5(PublicKey pub,byte[] text,byte[] sig) {
	    return verify(pub,text,sig,"MD5withRSA");
	}

	/**
	 * Verify MD5 signature.
	 * @param pub x509 certificate(public key)
	 * @param text plain text
	 * @param sig signature
	 * @return true if verify success. False if verify fail.
	 */
	public static boolean verifyMD5(X509Certificate pub,byte[] text,byte[] sig) {
	    return verifyMD5(pub.getPublicKey(),text,sig);
	}

	/**
	 * Verify signature.
	 * @param pub RSA public key
	 * @param text plain text
	 * @param sig signature
	 * @param algorithm signature algorithm name, e.g. SHA1withRSA, MD5withRSA
	 * @return true if verify success. False if verify fail.
	 */
	public static boolean verify(PublicKey pub,byte[] text,byte[] sig,String algorithm) {
	    try {
	        Signature verify=Signature.getInstance(algorithm);

	        verify.initVerify(pub);
	        verify.update(text);
	        return verify.verify(sig);
	    } catch (Exception e) {
	        return false;
	    }
	}

	/**
	 * Verify signature.
	 * @param pub x509 certificate(public key)
	 * @param text plain text
	 * @param sig signature
	 * @param algorithm signature algorithm name, e.g. SHA1withRSA, MD5withRSA
	 * @return true if verify success. False if verify fail.
	 */
	public static boolean verify(X509Certificate pub,byte[] text,byte[] sig,String algorithm) {
	    return verify(pub.getPublicKey(),text,sig,algorithm);
	}
	
	/**
	 * Wrap key.
	 * @param pub RSA public key
	 * @param key key to wrap
	 * @return Wrapped key
	 * @throws InvalidKeyException input key is invalid.
	 */
	public static byte[] wrap(PublicKey pub,Key key) throws InvalidKeyException  {
		KeyWrapper p=new KeyWrapper(pub);
		return p.wrap(key);
	}

	/**
	 * Wrap key
	 * @param pub x509 certificate(public key)
	 * @param key key to wrap
	 * @return Wrapped key
	 * @throws InvalidKeyException input key is invalid.
	 */
	public static byte[] wrap(X509Certificate pub,Key key) throws InvalidKeyException  {
		return wrap(pub.getPublicKey(),key);
	}

	/**
	 * Wrap key
	 * @param pub RSA public key
	 * @param key AES session key in bytes
	 * @return Wrapped key
	 * @throws InvalidKeyException input key is invalid.
	 */
	public static byte[] wrap(PublicKey pub,byte[] key) throws InvalidKeyException  {
	    return wrap(pub,new SecretKeySpec(key,"AES"));
	}

	/**
	 * Wrap key
	 * @param pub x509 certificate(public key)
	 * @param key AES session key in bytes
	 * @return Wrapped key
	 * @throws InvalidKeyException input key is invalid.
	 */
	public static byte[] wrap(X509Certificate pub,byte[] key) throws InvalidKeyException  {
	    return wrap(pub.getPublicKey(),key);
	}

	public static void main(String args[]) {
	    CryptoUtil crypto=new CryptoUtil();
	}
}
