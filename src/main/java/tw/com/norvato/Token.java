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

  public static int ID_SIGN = 0;

  public static int ID_ENCRYPT = 1;

  int slotId;

  long session;

  long module = -1L;
  

  static native long initialize();


  static native int[] getTokens(long paramLong);

 
  private native long login(long paramLong, int paramInt, byte[] paramArrayOfByte);

 
  private native int logout(long paramLong1, long paramLong2);

  
  private native byte[] decrypt(long paramLong1, long paramLong2, byte[] paramArrayOfByte, int paramInt);


  private native byte[] sign(long paramLong1, long paramLong2, byte[] paramArrayOfByte, int paramInt);

  
  private native byte[] getCert(long paramLong, int paramInt1, int paramInt2);

 
  private native int isTokenPresent(long paramLong, int paramInt);

 
  private native byte[] getTokenInfo(long paramLong, int paramInt);
  
  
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

  static int[] getTokenIds(long paramLong)
  {
    int[] arrayOfInt = getTokens(paramLong);
    if (arrayOfInt.length == 0)
      arrayOfInt = getTokens(paramLong);
    return arrayOfInt;
  }

  Token() {
    this.slotId = -1;
    this.session = -1L;
  }

  Token(int paramInt)
  {
    this.slotId = paramInt;
    getTokenInfo(0L, paramInt);
    this.session = -1L;
  }

  public boolean isTokenPresent()
  {
    if (isTokenPresent(this.module, this.slotId) == 0)
      return true;
    return false;
  }

  public X509Certificate getCert(int paramInt)
    throws CertificateException
  {
    byte[] arrayOfByte = getCert(this.session, this.slotId, paramInt);
    if (arrayOfByte == null) {
      return null;
    }
    CertificateFactory localCertificateFactory = CertificateFactory.getInstance("X509");

    X509Certificate localX509Certificate = (X509Certificate)localCertificateFactory
      .generateCertificate(new ByteArrayInputStream(arrayOfByte));

    return localX509Certificate;
  }

  public boolean login(String paramString)
  {
    if (this.session != -1L) {
      logout();
    }
    this.session = login(this.module, this.slotId, paramString.getBytes());
    if (this.session == -1L)
      return false;
    return true;
  }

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

  private byte[] decryptBlock(int paramInt, byte[] paramArrayOfByte)
  {
    if (this.session == -1L) {
      return null;
    }
    byte[] arrayOfByte = decrypt(this.module, this.session, paramArrayOfByte, paramInt);
    if ((arrayOfByte == null) || (arrayOfByte.length > 120))
      return null;
    return arrayOfByte;
  }

  private static byte[] buildDigestInfo(String paramString, byte[] paramArrayOfByte)
    throws NoSuchAlgorithmException
  {
    MessageDigest localMessageDigest = null;
    byte[] arrayOfByte1 = null;
    if (paramString.startsWith("MD5")) {
      localMessageDigest = MessageDigest.getInstance("MD5");
      arrayOfByte1 = MD5_HEADER;
    } else if (paramString.startsWith("SHA1")) {
      localMessageDigest = MessageDigest.getInstance("SHA1");
      arrayOfByte1 = SHA1_HEADER;
    } else if (paramString.startsWith("SHA256")) {
      localMessageDigest = MessageDigest.getInstance("SHA-256");
      arrayOfByte1 = SHA256_HEADER;
    } else if (paramString.startsWith("SHA384")) {
      localMessageDigest = MessageDigest.getInstance("SHA-384");
      arrayOfByte1 = SHA384_HEADER;
    } else if (paramString.startsWith("SHA512")) {
      localMessageDigest = MessageDigest.getInstance("SHA-512");
      arrayOfByte1 = SHA512_HEADER;
    }
    if (localMessageDigest == null) {
      throw new NoSuchAlgorithmException(new StringBuffer().append("No such algorithm ").append(paramString).toString());
    }

    byte[] arrayOfByte2 = localMessageDigest.digest(paramArrayOfByte);
    byte[] arrayOfByte3 = new byte[arrayOfByte1.length + arrayOfByte2.length];
    System.arraycopy(arrayOfByte2, 0, arrayOfByte3, arrayOfByte3.length - arrayOfByte2.length, arrayOfByte2.length);

    System.arraycopy(arrayOfByte1, 0, arrayOfByte3, 0, arrayOfByte1.length);
    return arrayOfByte3;
  }

  public byte[] signSHA1(int paramInt, byte[] paramArrayOfByte)
  {
    if (this.session == -1L)
      return null;
	    byte[] arrayOfByte;
	    try {
	       arrayOfByte = buildDigestInfo("SHA1", paramArrayOfByte);
	    } catch (NoSuchAlgorithmException e) {
	       arrayOfByte = null;
	    }
    
    byte[] arrayOfByte1 = new byte[35];
    System.arraycopy(arrayOfByte, 0, arrayOfByte1, arrayOfByte1.length - arrayOfByte.length, arrayOfByte.length);

    System.arraycopy(SHA1_HEADER, 0, arrayOfByte1, 0, SHA1_HEADER.length);
    byte[] arrayOfByte2 = sign(this.module, this.session, arrayOfByte1, paramInt);
    if (arrayOfByte2 == null)
      return null;
    try
    {
      if (CryptoUtil.verifySHA1(getCert(paramInt), paramArrayOfByte, arrayOfByte2))
        return arrayOfByte2;
    } catch (CertificateException localCertificateException) {
    }
    return null;
  }

  public byte[] signMD5(int paramInt, byte[] paramArrayOfByte)
  {
    if (this.session == -1L)
      return null;
    byte[] arrayOfByte1 = null;
    try { 
    	arrayOfByte1 = buildDigestInfo("MD5", paramArrayOfByte);
    } catch (NoSuchAlgorithmException e) {
    	arrayOfByte1 = null;
     }
    byte[] arrayOfByte2 = new byte[34];
    System.arraycopy(arrayOfByte1, 0, arrayOfByte2, arrayOfByte2.length - arrayOfByte1.length, arrayOfByte1.length);

    System.arraycopy(MD5_HEADER, 0, arrayOfByte2, 0, MD5_HEADER.length);
    byte[] arrayOfByte3 = sign(this.module, this.session, arrayOfByte2, paramInt);
    if (arrayOfByte3 == null)
      return null;
    try
    {
      if (CryptoUtil.verifyMD5(getCert(paramInt), paramArrayOfByte, 
        arrayOfByte3))
        return arrayOfByte3;
    } catch (CertificateException localCertificateException) {
    }
    return null;
  }

  public byte[] signRAW(int paramInt, byte[] paramArrayOfByte)
  {
    if (this.session == -1L)
      return null;
    return sign(this.module, this.session, paramArrayOfByte, paramInt);
  }

  public byte[] unwrap(int paramInt, byte[] paramArrayOfByte)
  {
    return decryptBlock(paramInt, paramArrayOfByte);
  }

  public Key unwrap(int paramInt, byte[] paramArrayOfByte, String paramString)
    throws InvalidKeyException, NoSuchAlgorithmException
  {
    byte[] arrayOfByte = decryptBlock(paramInt, paramArrayOfByte);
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

@Override
public byte[] sign(int slot, byte[] toSign, String algorithm) throws NoSuchAlgorithmException {
	if (this.session == -1L) {
	      return null;
	}
    byte[] arrayOfByte = buildDigestInfo(algorithm, toSign);
    byte[] arrayOfByte2 = sign(this.module, this.session, arrayOfByte, slot);
    if (arrayOfByte2 == null)
      return null;
    try {
      if (CryptoUtil.verify(getCert(slot), toSign, arrayOfByte2, algorithm)) return arrayOfByte2; 
    } catch (CertificateException ex) {
    	// do nothing
    } 
    return null;
}
}
