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
  private String providerName;

  private KeyStore keyStore;

  private String signAlias;

  private String encryptAlias;

  private String pin;

  private X509Certificate signCert;

  private X509Certificate encryptCert;

  private static String findLibrary(String paramString)
  {
    File localFile1 = new File(paramString);
    if (localFile1.exists()) {
      return paramString;
    }
    String str1 = System.getProperty("java.library.path");
    String str2 = System.getProperty("path.separator");
    String[] arrayOfString1 = str1.split(str2);
    for (int i = 0; i < arrayOfString1.length; i++) {
      File localFile2 = new File(arrayOfString1[i]);
      File localFile3 = new File(localFile2, paramString);
      if (!localFile3.exists()) continue;
      System.out.println(arrayOfString1[i]);
      return new StringBuffer().append(arrayOfString1[i]).append("/")
        .append(paramString).toString();
    }
    return null;
  }

  public P11Token() throws PKIException
  {
    String str1;
    String str2 = System.getProperty("os.name");
    if (str2.startsWith("Linux")) {
      str1 = "libHicos_p11v1.so";
    }
    else if (str2.startsWith("Windows")) {
      str1 = "HiCOSPKCS11.dll";
    }
    else if (str2.startsWith("Mac")) {
      str1 = "libHicos_p11v1.dylib";
    }
    else {
      throw new RuntimeException(new StringBuffer().append("Can't find pkcs11 for ").append(str2).toString());
    }

    String localObject = findLibrary(str1);
    if (localObject == null) {
      throw new PKIException(new StringBuffer().append("Can't find library ")
        .append(str1).append(" in path").toString());
    }

    String str3 = new StringBuffer().append("name=hicos\r\nlibrary=").append(localObject).toString();
    System.out.println(str3);
    Provider localSunPKCS11 = Security.getProvider("SunPKCS11").configure("--" + str3);

    this.providerName = localSunPKCS11.getName();
    Security.addProvider(localSunPKCS11);
  }

  public X509Certificate getCert(int paramInt)
  {
    X509Certificate localX509Certificate = null;
    if (this.keyStore == null) {
      return localX509Certificate;
    }
    if (paramInt == Token.ID_ENCRYPT) {
      localX509Certificate = this.encryptCert;
    }
    else if (paramInt == Token.ID_SIGN) {
      localX509Certificate = this.signCert;
    }
    return localX509Certificate;
  }

  public boolean isTokenPresent()
  {
    if (this.keyStore != null) {
      return true;
    }
    return false;
  }

  public boolean login(String paramString)
  {
    try
    {
      this.keyStore = KeyStore.getInstance("PKCS11", this.providerName);
      this.pin = paramString;
      this.keyStore.load(null, this.pin.toCharArray());

      Enumeration localEnumeration = this.keyStore.aliases();
      while (localEnumeration.hasMoreElements()) {
        String str4 = (String)localEnumeration.nextElement();
        if (!(this.keyStore.isKeyEntry(str4)))
          continue;
        X509Certificate localX509Certificate = (X509Certificate)this.keyStore.getCertificate(str4);
        if (localX509Certificate.getKeyUsage() == null)
          continue;

        if (localX509Certificate.getKeyUsage()[0]) {
          this.signAlias = str4;
          this.signCert = localX509Certificate;
        }

        if (!localX509Certificate.getKeyUsage()[2]) continue;
        this.encryptAlias = str4;
        this.encryptCert = localX509Certificate;
      }

      return true;
    }
    catch (NoSuchProviderException localNoSuchProviderException)
    {
    }
    catch (KeyStoreException localKeyStoreException) {
      localKeyStoreException.printStackTrace();
    }
    catch (CertificateException localCertificateException)
    {
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
    }
    catch (IOException localIOException)
    {
    }

    return false;
  }

  public boolean logout()
  {
    this.pin = null;
    try
    {
      ((AuthProvider)Security.getProvider(this.providerName)).logout();
    }
    catch (LoginException localLoginException)
    {
      return false;
    }
    return true;
  }

  public byte[] sign(int paramInt, byte[] paramArrayOfByte, String paramString) throws NoSuchAlgorithmException
  {
    if (this.keyStore == null || this.pin == null) {
      return null;
    }
    if (this.signAlias == null) {
      return null;
    }
    try
    {
      Signature localSignature = Signature.getInstance(paramString, 
        this.providerName);

      PrivateKey localPrivateKey = (PrivateKey)this.keyStore.getKey(this.signAlias, 
        this.pin.toCharArray());

      localSignature.initSign(localPrivateKey);
      localSignature.update(paramArrayOfByte);
      return localSignature.sign();
    }
    catch (NoSuchProviderException localNoSuchProviderException)
    {
    }
    catch (UnrecoverableKeyException localUnrecoverableKeyException)
    {
    }
    catch (KeyStoreException localKeyStoreException)
    {
    }
    catch (InvalidKeyException localInvalidKeyException)
    {
    }
    catch (SignatureException localSignatureException) {
    }
    return null;
  }

  public byte[] signMD5(int paramInt, byte[] paramArrayOfByte)
  {
    try
    {
      return sign(paramInt, paramArrayOfByte, "MD5withRSA");
    } catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
    }
    return null;
  }

  public byte[] signRAW(int paramInt, byte[] paramArrayOfByte)
  {
    throw new RuntimeException("This provider doesn't support sign raw function");
  }

  public byte[] signSHA1(int paramInt, byte[] paramArrayOfByte)
  {
    try
    {
      return sign(paramInt, paramArrayOfByte, "SHA1withRSA");
    } catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
    }
    return null;
  }

  public byte[] unwrap(int paramInt, byte[] paramArrayOfByte)
  {
    try
    {
      Cipher localCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", 
        this.providerName);

      Key localKey = this.keyStore.getKey(this.encryptAlias, 
        this.pin.toCharArray());

      localCipher.init(2, localKey);
      byte[] arrayOfByte = localCipher.doFinal(paramArrayOfByte);
      return arrayOfByte; } catch (Exception localException) {
    }
    return null;
  }

  public Key unwrap(int paramInt, byte[] paramArrayOfByte, String paramString)
    throws InvalidKeyException, NoSuchAlgorithmException
  {
    byte[] arrayOfByte = unwrap(paramInt, paramArrayOfByte);
    if (arrayOfByte == null) return null;

    if (paramString.indexOf("DES") != -1) {
      SecretKeyFactory localSecretKeyFactory = SecretKeyFactory.getInstance(paramString);
      try
      {
        DESKeySpec localDESKeySpec;

        if (paramString.compareToIgnoreCase("DES") == 0) {
          localDESKeySpec = new DESKeySpec(arrayOfByte);
          return localSecretKeyFactory.generateSecret(localDESKeySpec);
        }

        DESedeKeySpec localDESedeKeySpec = new DESedeKeySpec(arrayOfByte);
        return localSecretKeyFactory.generateSecret(localDESedeKeySpec); } catch (InvalidKeySpecException localInvalidKeySpecException) {
      }
      return null;
    }

    SecretKeySpec localSecretKeySpec = new SecretKeySpec(arrayOfByte, paramString);
    return localSecretKeySpec;
  }

  public static void main(String[] paramArrayOfString)
  {
    try
    {
      P11Token localP11Token = new P11Token(); } catch (PKIException localPKIException) {
    }
  }
}
