/* Stand-in for AdMob's mediation ad request, which no registry serves. */
package com.google.ads.mediation;

public class MediationAdRequest {
}
