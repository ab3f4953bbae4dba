/*
 * Acts as the client-side RMI proxy for ServerProvide. Each of the five interface methods packs
 * its arguments into an Object array and hands them, with a cached reflective Method and a fixed
 * long hash, to the RemoteRef supplied at construction. The static initializer must finish before
 * any call, because it fills the Method fields that invoke needs. It resolves the interface and
 * parameter classes by name through loadClass and the two string helpers. Runtime and remote
 * exceptions keep their kind and all others are wrapped, and login also bumps a shared counter
 * when a verbose flag is set.
 */
package com.jt.dog.protocol;

import com.zendalor.core.ImageException;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class ServerProvideImpl_Stub extends RemoteStub implements ServerProvide, Remote
{
  /**
   * Stubs are serialized when passed between JVMs, and this value fixes the stream version that
   * deserialization checks against.
   */
  private static final long serialVersionUID = 2L;

  /**
   * Each is assigned once in the static initializer and passed to the RemoteRef as the method
   * being called.
   */
  private static Method $method_get_0;
  private static Method $method_login_1;
  private static Method $method_logout_2;
  private static Method $method_put_3;
  private static Method $method_verify_4;

  /**
   * These class caches fill lazily: every lookup in the static block checks for null first, so
   * each name is resolved at most once per field.
   */
  static Class StringClass;
  static Class ClientProvideClass;
  static Class ServerProvideClass;
  static Class ObjectClass;

  /**
   * These are the messages used when wrapping an unexpected checked exception (index 0) and when a
   * method lookup fails (index 1).
   */
  private static String[] strings = { decodeString(xorChars("")), decodeString(xorChars(""))
    };

  /**
   * RemoteStub keeps the reference, and every call reads it back as this.ref.
   */
  public ServerProvideImpl_Stub(RemoteRef paramRemoteRef)
  {
    super(paramRemoteRef);
  }

  public Object get(String p0, String p1, Object p2)
    throws RemoteException
  {
    try
    {
      // The long hash goes along with the Method to identify the call to the remote side, and the
      // result of the remote method is returned as is.
      Object localObject = this.ref.invoke(this, $method_get_0, new Object[] { p0, p1, p2 }, 3250305897617897944L);
      return localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      // The catch order matters: RemoteException and RuntimeException are both Exceptions and
      // would otherwise fall into the last clause and be wrapped.
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      // Other checked exceptions are not in the throws clause, so they are wrapped in
      // UnexpectedException, which is itself a RemoteException.
      throw new UnexpectedException(strings[0], localException);
    }
  }

  public void login(String p0, String p1, String p2, String p3, ClientProvide p4) throws RemoteException {
    // The counter is read before the remote call, so the value written back is this snapshot plus
    // one (4 read gives 5 stored), whatever changed in between.
    int i = CallCounter.count;

    try {
      this.ref.invoke(this, $method_login_1, new Object[] { p0, p1, p2, p3, p4 }, -1615508014607897792L);
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException(strings[0], localException);
    }

    // Control reaches this only when invoke returned normally, so a thrown exception leaves the
    // counter untouched.
    if (ImageException.verbose)
    {
      i++;
      CallCounter.count = i;
    }
  }

  public void logout(String p0, String p1)
    throws RemoteException
  {
    try
    {
      // Void methods ignore invoke's return value and map exceptions exactly as get does.
      this.ref.invoke(this, $method_logout_2, new Object[] { p0, p1 }, 3682914642747697287L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException(strings[0], localException);
    }
  }

  public void put(String p0, String p1, Object p2, Object p3)
    throws RemoteException
  {
    try
    {
      // The four arguments are sent in declared order, which must match the parameter types
      // resolved for $method_put_3.
      this.ref.invoke(this, $method_put_3, new Object[] { p0, p1, p2, p3 }, -2832272633777526808L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException(strings[0], localException);
    }
  }

  public void verify(String p0, String p1)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_verify_4, new Object[] { p0, p1 }, -1585942485945172534L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException(strings[0], localException);
    }
  }

  /**
   * Turning a missing class into an Error means a failed lookup during static initialization
   * aborts class loading instead of reaching the NoSuchMethodException handler.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException localClassNotFoundException) {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }

  // A one-char string gets its char XORed with 0xC; empty and longer ones pass unchanged.
  private static char[] xorChars(String d)
  {
    // toCharArray yields a fresh array, so the XOR below changes only this copy; for example, 'A'
    // (0x41) becomes 'M' (0x4D).
    char[] a = d.toCharArray();
    int l;
    do {
      l = a.length;
      if (l >= 2 || l == 0) return a;
    } while (l == 0);
    a[0] = (char)(a[0] ^ 0xC);
    return a;
  }

  // XORs every char with a five-value key that cycles by position.
  private static String decodeString(char[] b)
  {
    int j = b.length;
    int k = 0;
    while (k < j)
    {
      int key;
      // The key repeats every five positions: position 7 gives 7 % 5 = 2, so its key is 3.
      switch (k % 5) {
        case 0:
          key = 48;
          break;
        case 1:
          key = 101;
          break;
        case 2:
          key = 3;
          break;
        case 3:
          key = 38;
          break;
        default:
          key = 12;
          break;
      }
      b[k] = (char)(b[k] ^ key);
      k++;
    }
    // Interning makes equal decoded strings share one instance.
    return new String(b).intern();
  }

  // Looks up the remote interface methods, loading and caching the parameter classes on demand.
  static
  {
    try
    {
      // Each parameter array must list types in the interface method's declared order, because
      // getMethod matches exact parameter types.
      Class localClass = ServerProvideClass != null ? ServerProvideClass : (ServerProvideClass = loadClass(decodeString(xorChars(""))));
      String s0 = decodeString(xorChars(""));
      Class[] arrayOfClass8 = new Class[3];
      arrayOfClass8[0] = StringClass != null ? StringClass : (StringClass = loadClass(decodeString(xorChars(""))));
      arrayOfClass8[1] = StringClass != null ? StringClass : (StringClass = loadClass(decodeString(xorChars(""))));
      arrayOfClass8[2] = ObjectClass != null ? ObjectClass : (ObjectClass = loadClass(decodeString(xorChars(""))));
      $method_get_0 = localClass.getMethod(s0, arrayOfClass8);

      Class localClass2 = ServerProvideClass != null ? ServerProvideClass : (ServerProvideClass = loadClass(decodeString(xorChars(""))));
      String s1 = decodeString(xorChars(""));
      Class[] arrayOfClass6 = new Class[5];
      arrayOfClass6[0] = StringClass != null ? StringClass : (StringClass = loadClass(decodeString(xorChars(""))));
      arrayOfClass6[1] = StringClass != null ? StringClass : (StringClass = loadClass(decodeString(xorChars(""))));
      arrayOfClass6[2] = StringClass != null ? StringClass : (StringClass = loadClass(decodeString(xorChars(""))));
      arrayOfClass6[3] = StringClass != null ? StringClass : (StringClass = loadClass(decodeString(xorChars(""))));
      arrayOfClass6[4] = ClientProvideClass != null ? ClientProvideClass : (ClientProvideClass = loadClass(decodeString(xorChars(""))));
      $method_login_1 = localClass2.getMethod(s1, arrayOfClass6);

      Class localClass3 = ServerProvideClass != null ? ServerProvideClass : (ServerProvideClass = loadClass(decodeString(xorChars(""))));
      String s2 = decodeString(xorChars(""));
      Class[] arrayOfClass4 = new Class[2];
      arrayOfClass4[0] = StringClass != null ? StringClass : (StringClass = loadClass(decodeString(xorChars(""))));
      arrayOfClass4[1] = StringClass != null ? StringClass : (StringClass = loadClass(decodeString(xorChars(""))));
      $method_logout_2 = localClass3.getMethod(s2, arrayOfClass4);

      localClass3 = ServerProvideClass != null ? ServerProvideClass : (ServerProvideClass = loadClass(decodeString(xorChars(""))));
      s2 = decodeString(xorChars(""));
      Class[] arrayOfClass2 = new Class[4];
      arrayOfClass2[0] = StringClass != null ? StringClass : (StringClass = loadClass(decodeString(xorChars(""))));
      arrayOfClass2[1] = StringClass != null ? StringClass : (StringClass = loadClass(decodeString(xorChars(""))));
      arrayOfClass2[2] = ObjectClass != null ? ObjectClass : (ObjectClass = loadClass(decodeString(xorChars(""))));
      arrayOfClass2[3] = ObjectClass != null ? ObjectClass : (ObjectClass = loadClass(decodeString(xorChars(""))));
      $method_put_3 = localClass3.getMethod(s2, arrayOfClass2);

      localClass3 = ServerProvideClass != null ? ServerProvideClass : (ServerProvideClass = loadClass(decodeString(xorChars(""))));
      String s3 = decodeString(xorChars(""));
      Class[] arrayOfClass3 = new Class[2];
      arrayOfClass3[0] = StringClass != null ? StringClass : (StringClass = loadClass(decodeString(xorChars(""))));
      arrayOfClass3[1] = StringClass != null ? StringClass : (StringClass = loadClass(decodeString(xorChars(""))));
      $method_verify_4 = localClass3.getMethod(s3, arrayOfClass3);
    }
    catch (NoSuchMethodException localNoSuchMethodException) {
      // Converting to an Error makes class initialization fail, so the stub cannot be used with a
      // null Method field.
      throw new NoSuchMethodError(strings[1]);
    }
  }
}
