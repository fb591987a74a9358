// Stand-in for React Native's AsyncStorage package (part of the React Native host): it adds no modules here.
package com.reactnativecommunity.asyncstorage;

import com.facebook.react.shell.MainReactPackage;

public class AsyncStoragePackage extends MainReactPackage {
}
