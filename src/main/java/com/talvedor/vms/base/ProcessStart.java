package com.talvedor.vms.base;

/**
 * Callback with no arguments, run when a process starts.
 */
public interface ProcessStart {
  void onStart();
}
