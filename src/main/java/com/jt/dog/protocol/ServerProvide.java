/*
 * RMI remote interface offering get, put, login, logout and verify. Every call can throw
 * RemoteException, and login also hands the server a ClientProvide.
 */
package com.jt.dog.protocol;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ServerProvide extends Remote {

    Object get(String s1, String s2, Object o) throws RemoteException;

    void login(String s1, String s2, String s3, String s4, ClientProvide client) throws RemoteException;

    void logout(String s1, String s2) throws RemoteException;

    void put(String s1, String s2, Object o1, Object o2) throws RemoteException;

    void verify(String s1, String s2) throws RemoteException;
}
