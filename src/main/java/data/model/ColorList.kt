package data.model

import io.realm.RealmList

/** A theme's list of colour strings, as its DataColorBean stores it. */
typealias ColorList<E> = RealmList<E>
