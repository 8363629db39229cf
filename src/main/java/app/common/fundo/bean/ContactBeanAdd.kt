package app.common.fundo.bean

/**
 * One contact as a Fundo watch takes it: its place among all sent (contactCurrentIndex of
 * contactTotalCount, from 1), its place in its letter group (contactPickSort, from 0) and the
 * group's letter.
 */
class ContactBeanAdd {
    var contactTotalCount = 0
    var contactCurrentIndex = 0
    var contactName: String? = null
    var contactNumber: String? = null
    var contactPickSort = 0
    var contactNameFirstLetter: String? = null
}
