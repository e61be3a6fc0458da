// Stand-in for com.google.firebase:firebase-perf (FirebasePerfUrlConnection): the app only imports it.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
}
