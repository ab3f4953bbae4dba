/*
 * Empty RMI remote interface; a client of this type is passed to ServerProvide.login.
 */
package com.jt.dog.protocol;

import java.rmi.Remote;

public interface ClientProvide extends Remote {
}
