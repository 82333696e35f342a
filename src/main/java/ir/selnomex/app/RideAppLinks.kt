package ir.selnomex.app

/** The ride-hailing app openRideApp launches when it is installed. */
const val TAXI_PACKAGE = "cab.snapp.passenger"

/** Its web app, opened in the browser when the app is not installed. */
const val TAXI_WEB_URL = "https://app.snapp.taxi"
