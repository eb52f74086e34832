/*
 * Subclass of ProviderDispatch that adds nothing and inherits all of its forwarding behavior.
 */
package com.talvedor.app.component;

public class ProviderDispatchImage extends  ProviderDispatch {
}
