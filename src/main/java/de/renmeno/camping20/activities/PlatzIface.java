/*
 * Contract for site screens: refresh, update image count and address, supply share extras.
 */
package de.renmeno.camping20.activities;

import android.os.Bundle;

public interface PlatzIface {
  public void refresh(boolean checkSession);

  public void updateData(int anzahlBilder, String adresse);

  public Bundle getShareExtras();
}
