/*
 * Receives the iSendPosition that an ActionList passes on to each of its params.
 */
package kaa.design;

import kaa.awt.iSendPosition;

public interface iObjectSore {
  public void setSendPosition(iSendPosition SP);
}
