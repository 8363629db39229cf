package app.shared.core.feature.connect.items

/** One cell of a device row's detail grid in the device picker. */
class DeviceDetailItem
