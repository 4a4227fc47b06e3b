package tw.com.norvato;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PublicKey;

import javax.crypto.Cipher;

/** Wraps a key with an RSA public key, PKCS#1 v1.5, the padding the tokens' unwrap undoes. */
public class KeyWrapper {

  private PublicKey publicKey;

  public KeyWrapper(PublicKey publicKey) {
    this.publicKey = publicKey;
  }

  public byte[] wrap(Key key) throws InvalidKeyException {
    try {
      Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      cipher.init(Cipher.WRAP_MODE, publicKey);
      return cipher.wrap(key);
    } catch (InvalidKeyException e) {
      throw e;
    } catch (GeneralSecurityException e) {
      throw new InvalidKeyException(e);
    }
  }
}
