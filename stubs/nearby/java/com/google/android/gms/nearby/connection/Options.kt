/*
 * Stand-in for Nearby Connections' strategy and advertising/discovery options (play-services-nearby
 * is not served by the registry). The in-process stand-in keeps the strategy but does not use it.
 */
package com.google.android.gms.nearby.connection

class Strategy private constructor(val name: String) {
    companion object {
        @JvmField val P2P_CLUSTER = Strategy("P2P_CLUSTER")
    }
}

class AdvertisingOptions private constructor(val strategy: Strategy) {
    class Builder {
        private var strategy = Strategy.P2P_CLUSTER
        fun setStrategy(strategy: Strategy) = apply { this.strategy = strategy }
        fun build() = AdvertisingOptions(strategy)
    }
}

class DiscoveryOptions private constructor(val strategy: Strategy) {
    class Builder {
        private var strategy = Strategy.P2P_CLUSTER
        fun setStrategy(strategy: Strategy) = apply { this.strategy = strategy }
        fun build() = DiscoveryOptions(strategy)
    }
}
