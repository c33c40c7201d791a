/*
 * States of the user's session, ranging from login and PIN requirements to token problems.
 */
package nl.seldavan.toon.android.newservice;

public enum SessionState {
  PinRequired,
  LoggedOut,
  NoContractSet,
  SessionOK,
  SessionExpired,
  TokenRevoked,
  TokenExpired
}
