/*
 * Declares the operations a key-holding token must offer: a presence check, PIN login and logout,
 * certificate lookup, signing and key unwrapping. Each key is chosen by an integer keyId. The
 * constructor has no modifier, so only classes in this package can extend it. The static byte
 * arrays are DigestInfo prefixes shared within the package.
 */
package tw.com.norvato;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public abstract class GeneralToken {
    // DER DigestInfo prefixes prepended to a raw digest before RSA signing
    static byte[] SHA1_HEADER={
        (byte)0x30,(byte)0x21,(byte)0x30,(byte)0x09,(byte)0x06,(byte)0x05,
        (byte)0x2b,(byte)0x0e,(byte)0x03,(byte)0x02,(byte)0x1a,(byte)0x05,
        (byte)0x00,(byte)0x04,(byte)0x14};

        /**
         * Like SHA1_HEADER, these arrays have no access modifier, so they are package-visible
         * statics, and every class in the package reads the same array instance.
         */
        static byte[] MD5_HEADER={
        (byte)0x30,(byte)0x20,(byte)0x30,(byte)0x0c,(byte)0x06,(byte)0x08,
        (byte)0x2a,(byte)0x86,(byte)0x48,(byte)0x86,(byte)0xf7,(byte)0x0d,
        (byte)0x02,(byte)0x05,(byte)0x05,(byte)0x00,
        (byte)0x04,(byte)0x10};

      static byte[] SHA256_HEADER={
        (byte)0x30,(byte)0x31,(byte)0x30,(byte)0x0d,(byte)0x06,(byte)0x09,
        (byte)0x60,(byte)0x86,(byte)0x48,(byte)0x01,(byte)0x65,(byte)0x03,
        (byte)0x04,(byte)0x02,(byte)0x01,(byte)0x05,
        (byte)0x00,
        (byte)0x04,(byte)0x20};

        static byte[] SHA384_HEADER={
        (byte)0x30,(byte)0x41,(byte)0x30,(byte)0x0d,(byte)0x06,(byte)0x09,
        (byte)0x60,(byte)0x86,(byte)0x48,(byte)0x01,(byte)0x65,(byte)0x03,
        (byte)0x04,(byte)0x02,(byte)0x02,(byte)0x05,
        (byte)0x00,
        (byte)0x04,(byte)0x30};

        static byte[] SHA512_HEADER={
        (byte)0x30,(byte)0x51,(byte)0x30,(byte)0x0d,(byte)0x06,(byte)0x09,
        (byte)0x60,(byte)0x86,(byte)0x48,(byte)0x01,(byte)0x65,(byte)0x03,
        (byte)0x04,(byte)0x02,(byte)0x03,(byte)0x05,
        (byte)0x00,
        (byte)0x04,(byte)0x40};

  GeneralToken() {}

  public abstract boolean isTokenPresent();
  public abstract X509Certificate getCert(int keyId) throws CertificateException;
  public abstract boolean login(String pin);
  public abstract boolean logout();
  public abstract byte[] signSHA1(int keyId,byte[] data);
  public abstract byte[] signMD5(int keyId,byte[] data);
  public abstract byte[] signRAW(int keyId,byte[] data);
  /**
   * The name-based variants declare NoSuchAlgorithmException so an implementation can reject an
   * algorithm name it does not support. The fixed-algorithm variants return a byte array with no
   * checked exception.
   */
  public abstract byte[] sign(int keyId,byte[] data,String algorithm) throws NoSuchAlgorithmException;
  public abstract byte[] unwrap(int keyId,byte[] data);
  /**
   * Unlike the byte-array unwrap, this variant takes an algorithm name, returns a Key and can also
   * throw InvalidKeyException.
   */
  public abstract Key unwrap(int keyId,byte[] data,String algorithm) throws InvalidKeyException,NoSuchAlgorithmException;
}
