/*
 * Panel states a screen switches between: loading, hidden, error, network error.
 */
package com.ellano.duokai_box.base;

public interface IBaseView {

    void showLoadingView();

    void hideNoDataView();

    void showErrorView();

    void showNetworkError();
}
