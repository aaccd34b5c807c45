// Stand-in for Firebase Storage (a cloud service, not served): only the members the app calls.
package com.google.firebase.storage

class FirebaseStorage private constructor() {

    val reference = StorageReference()

    companion object {
        // Each call gives a new instance here, unlike Firebase, which returns one cached instance
        // for the default app.
        @JvmStatic
        fun getInstance() = FirebaseStorage()
    }
}

class StorageReference
