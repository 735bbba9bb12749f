package com.sm3.calendar;

/**
 * Select Action Listerner for the Calendar Option Bar.
 */

public interface OptionSelectListener {
  /**
   * Receives the index of the option bar segment the user chose.
   */
  public abstract void onOptionSelected(int id);
}
