/*
 * Callback contract for delivering a position as a string.
 */
package kaa.awt;

public interface iSendPosition {
  public void sendPosition(String data);
}
