/*
 * Install phase kept in InstallInfo; isLastPosition treats only START as still running.
 */
package com.ellano.duokai_box.docker;

public enum InstallStatys{
    START,SUCCESS,FAILED
}
