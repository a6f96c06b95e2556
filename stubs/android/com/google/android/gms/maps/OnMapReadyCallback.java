// Stand-in for Google Maps (a renderer that cannot be had with the support library): called members only.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
