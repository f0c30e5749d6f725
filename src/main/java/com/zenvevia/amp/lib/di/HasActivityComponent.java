/*
 * Implemented by MainActivity to expose its Dagger ActivityComponent.
 */
package com.zenvevia.amp.lib.di;

public interface HasActivityComponent {
    ActivityComponent getComponent();
}
