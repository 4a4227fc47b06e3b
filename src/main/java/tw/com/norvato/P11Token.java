/*
 * Implements the token interface on top of the JDK's SunPKCS11 provider for a smart-card PKCS#11
 * library. The constructor locates the platform's library file, configures a provider from an
 * inline configuration and registers it. login then opens the PKCS11 KeyStore with the PIN and
 * picks the signing and encryption entries by key usage. The sign and unwrap methods use those
 * aliases and the stored PIN, so they return null until login has succeeded, and logout clears the
 * PIN.
 */
package tw.com.norvato;

import java.io.File;
import java.io.IOException;
import java.security.AuthProvider;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.util.Enumeration;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.login.LoginException;

public class P11Token extends GeneralToken
{
  /**
   * Name of the registered provider. Every KeyStore, Signature and Cipher lookup passes it so the
   * work goes to the card rather than a software provider.
   */
  private String providerName;

  private KeyStore keyStore;

  private String signAlias;

  private String encryptAlias;

  private String pin;

  private X509Certificate signCert;

  private X509Certificate encryptCert;

  /**
   * Returns name unchanged if a file exists under it as given, either relative to the working
   * directory or absolute. Otherwise it returns the first java.library.path directory holding the
   * file, joined with "/", and null if no directory has it.
   */
  private static String findLibrary(String name)
  {
    File file = new File(name);
    if (file.exists()) {
      return name;
    }
    String libraryPath = System.getProperty("java.library.path");
    String separator = System.getProperty("path.separator");
    String[] directories = libraryPath.split(separator);
    for (int i = 0; i < directories.length; i++) {
      File directory = new File(directories[i]);
      File candidate = new File(directory, name);
      if (!candidate.exists()) continue;
      System.out.println(directories[i]);
      return directories[i] + "/" + name;
    }
    return null;
  }

  public P11Token() throws PKIException
  {
    String libraryName;
    String osName = System.getProperty("os.name");
    if (osName.startsWith("Linux")) {
      libraryName = "libHicos_p11v1.so";
    }
    else if (osName.startsWith("Windows")) {
      libraryName = "HiCOSPKCS11.dll";
    }
    else if (osName.startsWith("Mac")) {
      libraryName = "libHicos_p11v1.dylib";
    }
    else {
      // Unsupported operating systems get an unchecked RuntimeException, not PKIException.
      throw new RuntimeException("Can't find pkcs11 for " + osName);
    }

    String library = findLibrary(libraryName);
    if (library == null) {
      throw new PKIException("Can't find library "
        + libraryName + " in path");
    }

    // SunPKCS11 accepts an inline configuration when the argument to configure starts with "--";
    // the resulting provider name is derived from the name entry.
    String config = "name=hicos\r\nlibrary=" + library;
    System.out.println(config);
    // configure returns a new configured provider. It must be passed to addProvider so that the
    // later getInstance calls with providerName can find it.
    Provider provider = Security.getProvider("SunPKCS11").configure("--" + config);

    this.providerName = provider.getName();
    Security.addProvider(provider);
  }

  /**
   * keyId is compared with Token.ID_ENCRYPT and Token.ID_SIGN. Any other value, or a call before
   * login, yields null.
   */
  public X509Certificate getCert(int keyId)
  {
    X509Certificate cert = null;
    if (this.keyStore == null) {
      return cert;
    }
    if (keyId == Token.ID_ENCRYPT) {
      cert = this.encryptCert;
    }
    else if (keyId == Token.ID_SIGN) {
      cert = this.signCert;
    }
    return cert;
  }

  public boolean isTokenPresent()
  {
    if (this.keyStore != null) {
      return true;
    }
    return false;
  }

  /**
   * Every key entry is scanned. Key usage bit 0 (digitalSignature) selects the signing entry and
   * bit 2 (keyEncipherment) the encryption entry, so one certificate can fill both, and a later
   * alias overwrites an earlier one. Returns true even when no entry matched, leaving the aliases
   * null.
   */
  public boolean login(String pin)
  {
    try
    {
      this.keyStore = KeyStore.getInstance("PKCS11", this.providerName);
      this.pin = pin;
      this.keyStore.load(null, this.pin.toCharArray());

      Enumeration<String> aliases = this.keyStore.aliases();
      while (aliases.hasMoreElements()) {
        String alias = aliases.nextElement();
        if (!(this.keyStore.isKeyEntry(alias)))
          continue;
        X509Certificate cert = (X509Certificate)this.keyStore.getCertificate(alias);
        // Certificates without a key usage extension are skipped entirely.
        if (cert.getKeyUsage() == null)
          continue;

        if (cert.getKeyUsage()[0]) {
          this.signAlias = alias;
          this.signCert = cert;
        }

        if (!cert.getKeyUsage()[2]) continue;
        this.encryptAlias = alias;
        this.encryptCert = cert;
      }

      return true;
    }
    catch (NoSuchProviderException e)
    {
    }
    catch (KeyStoreException e) {
      e.printStackTrace();
    }
    catch (CertificateException e)
    {
    }
    catch (NoSuchAlgorithmException e)
    {
    }
    catch (IOException e)
    {
    }

    return false;
  }

  public boolean logout()
  {
    // The PIN is cleared first, so sign and unwrap refuse to run even if the provider logout then
    // fails.
    this.pin = null;
    try
    {
      ((AuthProvider)Security.getProvider(this.providerName)).logout();
    }
    catch (LoginException e)
    {
      return false;
    }
    return true;
  }

  /**
   * keyId is not consulted; the key always comes from signAlias. Checked provider errors yield
   * null, while NoSuchAlgorithmException propagates to the caller.
   */
  public byte[] sign(int keyId, byte[] data, String algorithm) throws NoSuchAlgorithmException
  {
    if (this.keyStore == null || this.pin == null) {
      return null;
    }
    if (this.signAlias == null) {
      return null;
    }
    try
    {
      Signature signature = Signature.getInstance(algorithm, 
        this.providerName);

      PrivateKey privateKey = (PrivateKey)this.keyStore.getKey(this.signAlias, 
        this.pin.toCharArray());

      signature.initSign(privateKey);
      signature.update(data);
      return signature.sign();
    }
    catch (NoSuchProviderException e)
    {
    }
    catch (UnrecoverableKeyException e)
    {
    }
    catch (KeyStoreException e)
    {
    }
    catch (InvalidKeyException e)
    {
    }
    catch (SignatureException e) {
    }
    return null;
  }

  public byte[] signMD5(int keyId, byte[] data)
  {
    try
    {
      return sign(keyId, data, "MD5withRSA");
    } catch (NoSuchAlgorithmException e) {
    }
    return null;
  }

  public byte[] signRAW(int keyId, byte[] data)
  {
    throw new RuntimeException("This provider doesn't support sign raw function");
  }

  public byte[] signSHA1(int keyId, byte[] data)
  {
    try
    {
      return sign(keyId, data, "SHA1withRSA");
    } catch (NoSuchAlgorithmException e) {
    }
    return null;
  }

  /**
   * keyId is not consulted; the key comes from encryptAlias. Any failure, including a call before
   * login, returns null.
   */
  public byte[] unwrap(int keyId, byte[] data)
  {
    try
    {
      Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", 
        this.providerName);

      Key key = this.keyStore.getKey(this.encryptAlias, 
        this.pin.toCharArray());

      cipher.init(Cipher.DECRYPT_MODE, key);
      return cipher.doFinal(data); } catch (Exception e) {
    }
    return null;
  }

  /**
   * Names containing DES go through SecretKeyFactory. Exactly "DES" (any case) uses DESKeySpec,
   * which reads the first 8 bytes, while others such as "DESede" use DESedeKeySpec, which reads
   * the first 24; too few bytes throws InvalidKeyException. Any other name, for example "AES",
   * wraps the bytes in a SecretKeySpec as they are.
   */
  public Key unwrap(int keyId, byte[] data, String algorithm)
    throws InvalidKeyException, NoSuchAlgorithmException
  {
    byte[] keyBytes = unwrap(keyId, data);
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
   * Constructing a token only checks that the library is found and the provider registered; a
   * PKIException is ignored.
   */
  public static void main(String[] args)
  {
    try
    {
      new P11Token(); } catch (PKIException e) {
    }
  }
}
