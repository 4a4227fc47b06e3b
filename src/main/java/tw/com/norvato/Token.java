/*
 * Implements the token interface through native PKCS#11 calls, keeping the module handle, slot and
 * session handle as state. login opens a session, closing any open one first, and logout closes
 * it. A session value of -1 means none is open, and every signing and decryption method returns
 * null in that state. The hashing signing methods build a PKCS#1 DigestInfo in Java and have the
 * card sign it through the native sign call. They return the signature only if it verifies against
 * the certificate read for the same key id.
 */
package tw.com.norvato;

import java.io.ByteArrayInputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class Token extends GeneralToken
{

  /**
   * Key ids passed to the native calls; P11Token.getCert compares against them too.
   */
  public static int ID_SIGN = 0;

  public static int ID_ENCRYPT = 1;

  int slotId;

  /**
   * -1 means no open session; login and logout leave it at -1 whenever they fail.
   */
  long session;

  long module = -1L;
  

  static native long initialize();


  static native int[] getTokens(long module);

 
  private native long login(long module, int slotId, byte[] pin);

 
  private native int logout(long module, long session);

  
  private native byte[] decrypt(long module, long session, byte[] data, int keyId);


  private native byte[] sign(long module, long session, byte[] data, int keyId);

  
  private native byte[] getCert(long session, int slotId, int keyId);

 
  private native int isTokenPresent(long module, int slotId);

 
  private native byte[] getTokenInfo(long module, int slotId);
  
  
  String readerName;

  String manufacturer;

  String serialNumber;

  String label;

  public String getReaderName()
  {
    return this.readerName;
  }

  public String getManufacturer()
  {
    return this.manufacturer;
  }

  public String getLabel()
  {
    return this.label;
  }

  public String getSerialNumber() {
    return this.serialNumber;
  }

  /**
   * Calls getTokens a second time when the first call reports no tokens. The second result is
   * returned even if it is still empty.
   */
  static int[] getTokenIds(long module)
  {
    int[] ids = getTokens(module);
    if (ids.length == 0)
      ids = getTokens(module);
    return ids;
  }

  Token() {
    this.slotId = -1;
    this.session = -1L;
  }

  Token(int slotId)
  {
    this.slotId = slotId;
    getTokenInfo(0L, slotId);
    this.session = -1L;
  }

  /**
   * The native presence check reports 0 when a token is in the slot.
   */
  public boolean isTokenPresent()
  {
    if (isTokenPresent(this.module, this.slotId) == 0)
      return true;
    return false;
  }

  public X509Certificate getCert(int keyId)
    throws CertificateException
  {
    byte[] encoded = getCert(this.session, this.slotId, keyId);
    if (encoded == null) {
      return null;
    }
    CertificateFactory factory = CertificateFactory.getInstance("X509");

    return (X509Certificate)factory
      .generateCertificate(new ByteArrayInputStream(encoded));
  }

  /**
   * Closing an open session first keeps at most one session per Token. The native login returns -1
   * on failure, and pin.getBytes uses the platform default charset.
   */
  public boolean login(String pin)
  {
    if (this.session != -1L) {
      logout();
    }
    this.session = login(this.module, this.slotId, pin.getBytes());
    if (this.session == -1L)
      return false;
    return true;
  }

  /**
   * The session is reset to -1 even when the native logout reports an error, so a later login
   * always starts fresh.
   */
  public boolean logout()
  {
    if (this.session == -1L) {
      return true;
    }
    if (logout(this.module, this.session) == 0) {
      this.session = -1L;
      return true;
    }
    this.session = -1L;
    return false;
  }

  private byte[] decryptBlock(int keyId, byte[] data)
  {
    if (this.session == -1L) {
      return null;
    }
    byte[] plain = decrypt(this.module, this.session, data, keyId);
    // Results longer than 120 bytes are rejected just like null, so unwrap only ever returns short
    // plaintexts.
    if ((plain == null) || (plain.length > 120))
      return null;
    return plain;
  }

  /**
   * The algorithm is matched by prefix, so "SHA256withRSA" selects SHA-256. The result is the
   * fixed header for that hash followed by the hash itself, for example the header plus 32 bytes
   * for SHA-256. Unknown prefixes throw NoSuchAlgorithmException.
   */
  private static byte[] buildDigestInfo(String algorithm, byte[] data)
    throws NoSuchAlgorithmException
  {
    MessageDigest digest = null;
    byte[] header = null;
    if (algorithm.startsWith("MD5")) {
      digest = MessageDigest.getInstance("MD5");
      header = MD5_HEADER;
    } else if (algorithm.startsWith("SHA1")) {
      digest = MessageDigest.getInstance("SHA1");
      header = SHA1_HEADER;
    } else if (algorithm.startsWith("SHA256")) {
      digest = MessageDigest.getInstance("SHA-256");
      header = SHA256_HEADER;
    } else if (algorithm.startsWith("SHA384")) {
      digest = MessageDigest.getInstance("SHA-384");
      header = SHA384_HEADER;
    } else if (algorithm.startsWith("SHA512")) {
      digest = MessageDigest.getInstance("SHA-512");
      header = SHA512_HEADER;
    }
    if (digest == null) {
      throw new NoSuchAlgorithmException("No such algorithm " + algorithm);
    }

    byte[] hash = digest.digest(data);
    byte[] digestInfo = new byte[header.length + hash.length];
    System.arraycopy(hash, 0, digestInfo, digestInfo.length - hash.length, hash.length);

    System.arraycopy(header, 0, digestInfo, 0, header.length);
    return digestInfo;
  }

  public byte[] signSHA1(int keyId, byte[] data)
  {
    if (this.session == -1L)
      return null;
	    byte[] digestInfo;
	    try {
	       digestInfo = buildDigestInfo("SHA1", data);
	    } catch (NoSuchAlgorithmException e) {
	       digestInfo = null;
	    }
    
    // The DigestInfo is right-aligned in a 35-byte block, and the SHA-1 header is then written
    // again at its start before the card signs it.
    byte[] block = new byte[35];
    System.arraycopy(digestInfo, 0, block, block.length - digestInfo.length, digestInfo.length);

    System.arraycopy(SHA1_HEADER, 0, block, 0, SHA1_HEADER.length);
    byte[] signature = sign(this.module, this.session, block, keyId);
    if (signature == null)
      return null;
    try
    {
      // The signature is returned only if it verifies against the certificate for keyId; a failed
      // check or an unreadable certificate gives null.
      if (CryptoUtil.verifySHA1(getCert(keyId), data, signature))
        return signature;
    } catch (CertificateException e) {
    }
    return null;
  }

  public byte[] signMD5(int keyId, byte[] data)
  {
    if (this.session == -1L)
      return null;
    byte[] digestInfo = null;
    try { 
    	digestInfo = buildDigestInfo("MD5", data);
    } catch (NoSuchAlgorithmException e) {
    	digestInfo = null;
     }
    // Same layout as signSHA1, but with a 34-byte block and the MD5 header.
    byte[] block = new byte[34];
    System.arraycopy(digestInfo, 0, block, block.length - digestInfo.length, digestInfo.length);

    System.arraycopy(MD5_HEADER, 0, block, 0, MD5_HEADER.length);
    byte[] signature = sign(this.module, this.session, block, keyId);
    if (signature == null)
      return null;
    try
    {
      if (CryptoUtil.verifyMD5(getCert(keyId), data, 
        signature))
        return signature;
    } catch (CertificateException e) {
    }
    return null;
  }

  /**
   * The data goes to the card as is, with no hashing or DigestInfo, and no verification follows.
   */
  public byte[] signRAW(int keyId, byte[] data)
  {
    if (this.session == -1L)
      return null;
    return sign(this.module, this.session, data, keyId);
  }

  public byte[] unwrap(int keyId, byte[] data)
  {
    return decryptBlock(keyId, data);
  }

  /**
   * Same key conversion as P11Token.unwrap, but the bytes come from decryptBlock, so the 120-byte
   * limit applies.
   */
  public Key unwrap(int keyId, byte[] data, String algorithm)
    throws InvalidKeyException, NoSuchAlgorithmException
  {
    byte[] keyBytes = decryptBlock(keyId, data);
    if (keyBytes == null) return null;

    if (algorithm.indexOf("DES") != -1) {
      SecretKeyFactory factory = SecretKeyFactory.getInstance(algorithm);
      try
      {
        DESKeySpec desKeySpec;

        if (algorithm.compareToIgnoreCase("DES") == 0) {
          desKeySpec = new DESKeySpec(keyBytes);
          return factory.generateSecret(desKeySpec);
        }

        DESedeKeySpec desedeKeySpec = new DESedeKeySpec(keyBytes);
        return factory.generateSecret(desedeKeySpec); } catch (InvalidKeySpecException e) {
      }
      return null;
    }

    return new SecretKeySpec(keyBytes, algorithm);
  }

/**
 * Unlike signSHA1 and signMD5, an unsupported algorithm throws NoSuchAlgorithmException instead of
 * returning null. The DigestInfo from buildDigestInfo is sent to the card without re-copying into
 * a fixed block.
 */
@Override
public byte[] sign(int keyId, byte[] toSign, String algorithm) throws NoSuchAlgorithmException {
	if (this.session == -1L) {
	      return null;
	}
    byte[] digestInfo = buildDigestInfo(algorithm, toSign);
    byte[] signature = sign(this.module, this.session, digestInfo, keyId);
    if (signature == null)
      return null;
    try {
      if (CryptoUtil.verify(getCert(keyId), toSign, signature, algorithm)) return signature; 
    } catch (CertificateException ex) {
    	// do nothing
    } 
    return null;
}
}
