/*
 * Maps each of the 31 model classes in MODEL_CLASSES to its Realm proxy and answers the Realm
 * runtime's per-class requests: copy an object into a Realm, build its column-index info, make an
 * unmanaged copy, report the expected schema and the simple name, and wrap an existing row in a
 * proxy. Every dispatching method picks the class with equals on the Class object in a fixed
 * if-chain and ends in getMissingProxyClassException for anything unlisted. Proxies take their
 * realm, row and column info from the thread-local BaseRealm.objectContext while they are
 * constructed, so that context is filled just before each new and cleared right after.
 */
package io.realm;

import com.dradanor.orunningplus.bean.BOBean;
import com.dradanor.orunningplus.bean.BPBean;
import com.dradanor.orunningplus.bean.ContactBean;
import com.dradanor.orunningplus.bean.DataColorBean;
import com.dradanor.orunningplus.bean.DeviceInfo;
import com.dradanor.orunningplus.bean.ECGBean;
import com.dradanor.orunningplus.bean.FreshPressureBean;
import com.dradanor.orunningplus.bean.GoogleDirveSynBean;
import com.dradanor.orunningplus.bean.GpsBean;
import com.dradanor.orunningplus.bean.HeartRateBean;
import com.dradanor.orunningplus.bean.LocalDialBean;
import com.dradanor.orunningplus.bean.LocalWeatherBean;
import com.dradanor.orunningplus.bean.MenstruationBean;
import com.dradanor.orunningplus.bean.NotificationBean;
import com.dradanor.orunningplus.bean.PrefabDialBean;
import com.dradanor.orunningplus.bean.PressureBean;
import com.dradanor.orunningplus.bean.RemindBean;
import com.dradanor.orunningplus.bean.SleepBean;
import com.dradanor.orunningplus.bean.SportBean;
import com.dradanor.orunningplus.bean.SportHrBean;
import com.dradanor.orunningplus.bean.SportKilometerBean;
import com.dradanor.orunningplus.bean.SportStepBean;
import com.dradanor.orunningplus.bean.SportSwimBean;
import com.dradanor.orunningplus.bean.StepBean;
import com.dradanor.orunningplus.bean.TempBean;
import com.dradanor.orunningplus.bean.UserInfo;
import com.dradanor.orunningplus.bean.WeightBean;
import com.dradanor.orunningplus.bean.ZdDialCustomEntity;
import com.dradanor.orunningplus.bean.ZdDialEntity;
import com.dradanor.orunningplus.bean.ZdDialInfo;
import com.dradanor.orunningplus.function.womensHealth.history.MenstruationHistoryBean;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.NativeContext;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A model class must be listed in MODEL_CLASSES and in the map built by
 * getExpectedObjectSchemaInfoMap. It also needs a branch in the if-chains of copyOrUpdate,
 * createColumnInfo, createDetachedCopy, getSimpleClassNameImpl and newInstance. A chain that lacks
 * it throws getMissingProxyClassException for that class on that path, while the other paths keep
 * working.
 */
@RealmModule
public class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Read-only set of the model classes this mediator serves. getModelClasses hands out this same
     * instance, so every caller sees one shared set rather than a copy.
     */
    public static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // Built in a static initialiser so the set is complete before any method of the class can
        // run. The 31 add calls give one entry per model class. A HashSet keeps no order, so the
        // order of these lines carries no meaning and nothing may rely on iteration order.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(31);
        modelClasses.add(com.dradanor.orunningplus.bean.BOBean.class);
        modelClasses.add(com.dradanor.orunningplus.bean.BPBean.class);
        modelClasses.add(com.dradanor.orunningplus.bean.ContactBean.class);
        modelClasses.add(com.dradanor.orunningplus.bean.DataColorBean.class);
        modelClasses.add(com.dradanor.orunningplus.bean.DeviceInfo.class);
        modelClasses.add(com.dradanor.orunningplus.bean.ECGBean.class);
        modelClasses.add(com.dradanor.orunningplus.bean.FreshPressureBean.class);
        modelClasses.add(com.dradanor.orunningplus.bean.GoogleDirveSynBean.class);
        modelClasses.add(com.dradanor.orunningplus.bean.GpsBean.class);
        modelClasses.add(com.dradanor.orunningplus.bean.HeartRateBean.class);
        modelClasses.add(com.dradanor.orunningplus.bean.LocalDialBean.class);
        modelClasses.add(com.dradanor.orunningplus.bean.LocalWeatherBean.class);
        modelClasses.add(com.dradanor.orunningplus.bean.MenstruationBean.class);
        modelClasses.add(com.dradanor.orunningplus.bean.NotificationBean.class);
        modelClasses.add(com.dradanor.orunningplus.bean.PrefabDialBean.class);
        modelClasses.add(com.dradanor.orunningplus.bean.PressureBean.class);
        modelClasses.add(com.dradanor.orunningplus.bean.RemindBean.class);
        modelClasses.add(com.dradanor.orunningplus.bean.SleepBean.class);
        modelClasses.add(com.dradanor.orunningplus.bean.SportBean.class);
        modelClasses.add(com.dradanor.orunningplus.bean.SportHrBean.class);
        modelClasses.add(com.dradanor.orunningplus.bean.SportKilometerBean.class);
        modelClasses.add(com.dradanor.orunningplus.bean.SportStepBean.class);
        modelClasses.add(com.dradanor.orunningplus.bean.SportSwimBean.class);
        modelClasses.add(com.dradanor.orunningplus.bean.StepBean.class);
        modelClasses.add(com.dradanor.orunningplus.bean.TempBean.class);
        modelClasses.add(com.dradanor.orunningplus.bean.UserInfo.class);
        modelClasses.add(com.dradanor.orunningplus.bean.WeightBean.class);
        modelClasses.add(com.dradanor.orunningplus.bean.ZdDialCustomEntity.class);
        modelClasses.add(com.dradanor.orunningplus.bean.ZdDialEntity.class);
        modelClasses.add(com.dradanor.orunningplus.bean.ZdDialInfo.class);
        modelClasses.add(com.dradanor.orunningplus.function.womensHealth.history.MenstruationHistoryBean.class);
        // After wrapping, the set can only be read; add or remove through MODEL_CLASSES throws
        // UnsupportedOperationException. The class list therefore changes only by editing this
        // block.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Returns a managed instance of obj in realm. An object already managed by this Realm file on
     * this thread comes back unchanged. One already copied earlier with the same cache map comes
     * back as the recorded proxy. Otherwise its fields are written to a new row or, for DeviceInfo
     * and FreshPressureBean with update set and a matching id, over the existing row.
     * GoogleDirveSynBean and every class after GpsBean are handed to their proxy's static
     * copyOrUpdate. update is a plain parameter, so a branch may set it false locally without the
     * caller seeing it.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Managed objects are proxies, so their superclass is the model class
        Class clazz;
        // An unmanaged object is taken by its own class. A subclass of a model class that is not a
        // proxy therefore matches no branch below and ends in getMissingProxyClassException.
        if (obj instanceof RealmObjectProxy) {
            clazz = obj.getClass().getSuperclass();
        } else {
            clazz = obj.getClass();
        }
        // BOBean is copied inline. The same sequence of ownership check, cache lookup, row build
        // and proxy wrap repeats for BPBean, DataColorBean, ECGBean and GpsBean, differing only in
        // the fields written. A change to that sequence has to be made in each of these branches.
        if (clazz.equals(BOBean.class)) {
            RealmSchema schema = realm.schema;
            // columnIndices is read only after checkIndices has run. The cast assumes the entry
            // for BOBean is the BOBeanColumnInfo that createColumnInfo builds, and it fails with
            // ClassCastException if those two places ever disagree.
            schema.checkIndices();
            com_dradanor_orunningplus_bean_BOBeanRealmProxy.BOBeanColumnInfo columnInfo = (com_dradanor_orunningplus_bean_BOBeanRealmProxy.BOBeanColumnInfo) schema.columnIndices.getColumnInfo(BOBean.class);
            // Viewing the object through the proxy interface lets the realmGet$ calls below read
            // fields the same way whether obj is an unmanaged BOBean or a proxy belonging to
            // another Realm.
            com_dradanor_orunningplus_bean_BOBeanRealmProxyInterface object = (BOBean) obj;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_BOBeanRealmProxy.expectedObjectSchemaInfo;
            // Only a proxy can already belong to a Realm. An unmanaged BOBean, or a proxy whose
            // proxyState holds no realm, skips this block, goes straight to the cache lookup and
            // is copied.
            if (object instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().realm != null) {
                    BaseRealm otherRealm = proxy.realmGet$proxyState().realm;
                    // Thread ids are compared before anything is written. An object from another
                    // thread is refused with IllegalArgumentException and no row is created for
                    // it.
                    if (otherRealm.threadId != realm.threadId) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    // Same thread and same canonical file path means the object already lives in
                    // this Realm, so it is returned unchanged and no row is added. Example: a
                    // proxy from file A passed to a Realm on file A returns itself. Passed to a
                    // Realm on file B on the same thread, it falls through and gets a fresh row in
                    // B.
                    if (otherRealm.configuration.canonicalPath.equals(realm.configuration.canonicalPath)) {
                        return (E) clazz.cast(object);
                    }
                }
            }
            // There is one RealmObjectContext per thread, reused for every proxy created on it.
            // The fields set on it further down are what the new proxy binds to while it is being
            // constructed.
            ThreadLocal contextHolder = BaseRealm.objectContext;
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) contextHolder.get();
            // cache is keyed by source object and shared across one copy operation. A hit returns
            // the proxy already made for that source, so a source seen twice maps to one row
            // instead of two. Example: a second call with the same source and the same cache map
            // returns the first call's proxy and writes nothing.
            RealmObjectProxy cached = cache.get(object);
            if (cached != null) {
                object = (BOBean) cached;
            } else {
                RealmObjectProxy cachedCopy = cache.get(object);
                if (cachedCopy != null) {
                    object = (BOBean) cachedCopy;
                } else {
                    // The builder is sized from this Realm's column info and carries the caller's
                    // ImportFlag set. Values are keyed by column index from columnInfo, so the
                    // order of the add calls need not match the table's column order.
                    Table table = realm.schema.getTable(BOBean.class);
                    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
                    builder.addString(columnInfo.macAddressIndex, object.realmGet$macAddress());
                    builder.addInteger(columnInfo.bloodOxygenIndex, object.realmGet$bloodOxygen());
                    builder.addBoolean(columnInfo.isHistoryIndex, object.realmGet$isHistory());
                    builder.b(columnInfo.dateIndex, object.realmGet$date());
                    builder.addInteger(columnInfo.yearIndex, object.realmGet$year());
                    builder.addInteger(columnInfo.monthIndex, object.realmGet$month());
                    builder.addInteger(columnInfo.weekIndex, object.realmGet$week());
                    builder.addInteger(columnInfo.dayIndex, object.realmGet$day());
                    builder.addInteger(columnInfo.hourIndex, object.realmGet$hour());
                    builder.addInteger(columnInfo.minuteIndex, object.realmGet$minute());
                    builder.addInteger(columnInfo.secondIndex, object.realmGet$second());
                    // createNewObject inserts the row natively and returns it. Realm accepts this
                    // only inside a write transaction on this realm, which the caller must already
                    // have begun.
                    UncheckedRow row = builder.createNewObject();
                    BaseRealm.RealmObjectContext newContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                    // Column info for the proxy is read again through realm.getSchema() after the
                    // insert. This object, not the columnInfo cast at the top of the branch, is
                    // what the new proxy is bound to.
                    RealmSchema currentSchema = realm.getSchema();
                    currentSchema.checkIndices();
                    ColumnInfo proxyColumnInfo = currentSchema.columnIndices.getColumnInfo(BOBean.class);
                    List<String> excludedFields = Collections.emptyList();
                    newContext.realm = realm;
                    newContext.row = row;
                    newContext.columnInfo = proxyColumnInfo;
                    // acceptDefaultValue is false, so default values from the model's field
                    // initialisers are not applied over the row that was just filled from obj.
                    newContext.acceptDefaultValue = false;
                    newContext.excludedFields = excludedFields;
                    // The proxy's no-argument constructor relies on the context set just above.
                    // Building it before those assignments, or after clear, would leave it with no
                    // row to read from.
                    com_dradanor_orunningplus_bean_BOBeanRealmProxyInterface managed = new com_dradanor_orunningplus_bean_BOBeanRealmProxy();
                    // Clearing right after construction stops a later proxy created on this thread
                    // from picking up this row by accident.
                    newContext.clear();
                    ((Map) cache).put(object, managed);
                    // The put just before this line records source to proxy before the proxy is
                    // returned. A later reference to the same source in this operation therefore
                    // resolves to this row instead of inserting another.
                    object = managed;
                }
            }
            // clazz.cast cannot fail for a path reaching this line: object is either a cached
            // proxy or the new proxy, and both are BOBean instances.
            return (E) clazz.cast(object);
        }
        // Same steps as BOBean, writing nine columns: macAddress, sbp, dbp, isHistory, date, year,
        // month, week and day. Unlike BOBean there are no hour, minute or second columns, so the
        // builder below has fewer add calls.
        if (clazz.equals(BPBean.class)) {
            RealmSchema schema = realm.schema;
            schema.checkIndices();
            com_dradanor_orunningplus_bean_BPBeanRealmProxy.BPBeanColumnInfo columnInfo = (com_dradanor_orunningplus_bean_BPBeanRealmProxy.BPBeanColumnInfo) schema.columnIndices.getColumnInfo(BPBean.class);
            com_dradanor_orunningplus_bean_BPBeanRealmProxyInterface object = (BPBean) obj;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_BPBeanRealmProxy.expectedObjectSchemaInfo;
            if (object instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().realm != null) {
                    BaseRealm otherRealm = proxy.realmGet$proxyState().realm;
                    if (otherRealm.threadId != realm.threadId) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.configuration.canonicalPath.equals(realm.configuration.canonicalPath)) {
                        return (E) clazz.cast(object);
                    }
                }
            }
            ThreadLocal contextHolder = BaseRealm.objectContext;
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) contextHolder.get();
            RealmObjectProxy cached = cache.get(object);
            if (cached != null) {
                object = (BPBean) cached;
            } else {
                RealmObjectProxy cachedCopy = cache.get(object);
                if (cachedCopy != null) {
                    object = (BPBean) cachedCopy;
                } else {
                    Table table = realm.schema.getTable(BPBean.class);
                    // Nine add calls follow. A BPBean field that is not listed here is not written
                    // from obj, so it has to be added both here and in createDetachedCopy.
                    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
                    builder.addString(columnInfo.macAddressIndex, object.realmGet$macAddress());
                    builder.addInteger(columnInfo.sbpIndex, object.realmGet$sbp());
                    builder.addInteger(columnInfo.dbpIndex, object.realmGet$dbp());
                    builder.addBoolean(columnInfo.isHistoryIndex, object.realmGet$isHistory());
                    builder.b(columnInfo.dateIndex, object.realmGet$date());
                    builder.addInteger(columnInfo.yearIndex, object.realmGet$year());
                    builder.addInteger(columnInfo.monthIndex, object.realmGet$month());
                    builder.addInteger(columnInfo.weekIndex, object.realmGet$week());
                    builder.addInteger(columnInfo.dayIndex, object.realmGet$day());
                    UncheckedRow row = builder.createNewObject();
                    BaseRealm.RealmObjectContext newContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                    RealmSchema currentSchema = realm.getSchema();
                    currentSchema.checkIndices();
                    ColumnInfo proxyColumnInfo = currentSchema.columnIndices.getColumnInfo(BPBean.class);
                    List<String> excludedFields = Collections.emptyList();
                    newContext.realm = realm;
                    newContext.row = row;
                    newContext.columnInfo = proxyColumnInfo;
                    newContext.acceptDefaultValue = false;
                    newContext.excludedFields = excludedFields;
                    com_dradanor_orunningplus_bean_BPBeanRealmProxyInterface managed = new com_dradanor_orunningplus_bean_BPBeanRealmProxy();
                    newContext.clear();
                    ((Map) cache).put(object, managed);
                    object = managed;
                }
            }
            return (E) clazz.cast(object);
        }
        // ContactBean is also copied inline but drives OsObjectBuilder through its static native
        // methods and a raw builder handle. Freeing the handle and turning null values into
        // nativeAddNull calls are therefore done by hand below.
        if (clazz.equals(ContactBean.class)) {
            RealmSchema schema = realm.schema;
            schema.checkIndices();
            com_dradanor_orunningplus_bean_ContactBeanRealmProxy.ContactBeanColumnInfo columnInfo = (com_dradanor_orunningplus_bean_ContactBeanRealmProxy.ContactBeanColumnInfo) schema.columnIndices.getColumnInfo(ContactBean.class);
            com_dradanor_orunningplus_bean_ContactBeanRealmProxyInterface object = (ContactBean) obj;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_ContactBeanRealmProxy.expectedObjectSchemaInfo;
            if (object instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().realm != null) {
                    BaseRealm otherRealm = proxy.realmGet$proxyState().realm;
                    if (otherRealm.threadId != realm.threadId) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.configuration.canonicalPath.equals(realm.configuration.canonicalPath)) {
                        return (E) clazz.cast(object);
                    }
                }
            }
            ThreadLocal contextHolder = BaseRealm.objectContext;
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) contextHolder.get();
            RealmObjectProxy cached = cache.get(object);
            if (cached != null) {
                object = (ContactBean) cached;
            } else {
                RealmObjectProxy cachedCopy = cache.get(object);
                if (cachedCopy != null) {
                    object = (ContactBean) cachedCopy;
                } else {
                    // Builds the row through the native object builder directly
                    Table table = realm.schema.getTable(ContactBean.class);
                    // The native builder gets maxColumnIndex + 1 slots so that index
                    // maxColumnIndex itself fits. Example: a largest column index of 5 needs six
                    // slots, 0 through 5.
                    long maxColumnIndex = columnInfo.maxColumnIndexValue;
                    OsSharedRealm sharedRealm = table.sharedRealm;
                    // sharedRealmPtr and tablePtr are read once here and both passed to
                    // nativeCreateOrUpdate below, together with the builder handle.
                    long sharedRealmPtr = sharedRealm.getNativePtr();
                    long tablePtr = table.d;
                    long builderPtr = OsObjectBuilder.nativeCreateBuilder(maxColumnIndex + 1L);
                    // The shared Realm's NativeContext is handed to the UncheckedRow that wraps
                    // the returned row pointer.
                    NativeContext context = sharedRealm.context;
                    flags.contains(ImportFlag.CHECK_SAME_VALUES_BEFORE_SET);
                    long contactNameIndex = columnInfo.contactNameIndex;
                    String contactName = object.realmGet$contactName();
                    // Each of the six text fields needs this two-way branch. A null value is
                    // stored through nativeAddNull, and nativeAddString is only given non-null
                    // strings here. Example: contactName "abc" with contactPhoto null records one
                    // string and one null.
                    if (contactName == null) {
                        OsObjectBuilder.nativeAddNull(builderPtr, contactNameIndex);
                    } else {
                        OsObjectBuilder.nativeAddString(builderPtr, contactNameIndex, contactName);
                    }
                    long contactPhoneIndex = columnInfo.contactPhoneIndex;
                    String contactPhone = object.realmGet$contactPhone();
                    if (contactPhone == null) {
                        OsObjectBuilder.nativeAddNull(builderPtr, contactPhoneIndex);
                    } else {
                        OsObjectBuilder.nativeAddString(builderPtr, contactPhoneIndex, contactPhone);
                    }
                    long contactPhotoIndex = columnInfo.contactPhotoIndex;
                    String contactPhoto = object.realmGet$contactPhoto();
                    if (contactPhoto == null) {
                        OsObjectBuilder.nativeAddNull(builderPtr, contactPhotoIndex);
                    } else {
                        OsObjectBuilder.nativeAddString(builderPtr, contactPhotoIndex, contactPhoto);
                    }
                    long lastNameIndex = columnInfo.lastNameIndex;
                    String lastName = object.realmGet$lastName();
                    if (lastName == null) {
                        OsObjectBuilder.nativeAddNull(builderPtr, lastNameIndex);
                    } else {
                        OsObjectBuilder.nativeAddString(builderPtr, lastNameIndex, lastName);
                    }
                    long firstNameIndex = columnInfo.firstNameIndex;
                    String firstName = object.realmGet$firstName();
                    if (firstName == null) {
                        OsObjectBuilder.nativeAddNull(builderPtr, firstNameIndex);
                    } else {
                        OsObjectBuilder.nativeAddString(builderPtr, firstNameIndex, firstName);
                    }
                    long reserveIndex = columnInfo.reserveIndex;
                    String reserve = object.realmGet$reserve();
                    if (reserve == null) {
                        OsObjectBuilder.nativeAddNull(builderPtr, reserveIndex);
                    } else {
                        OsObjectBuilder.nativeAddString(builderPtr, reserveIndex, reserve);
                    }
                    UncheckedRow row;
                    // try/finally makes nativeDestroyBuilder run whether nativeCreateOrUpdate
                    // returns or throws. The native builder allocated above is therefore released
                    // exactly once on every outcome.
                    try {
                        // The row is created from the builder's collected values and its native
                        // pointer returned. It is wrapped at once so the row is tied to this table
                        // and context.
                        long rowPtr = OsObjectBuilder.nativeCreateOrUpdate(sharedRealmPtr, tablePtr,
                                builderPtr, false, false);
                        row = new UncheckedRow(context, table, rowPtr);
                    } finally {
                        OsObjectBuilder.nativeDestroyBuilder(builderPtr);
                    }
                    // From here the proxy is bound and cached exactly as in the BOBean branch.
                    BaseRealm.RealmObjectContext newContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                    RealmSchema currentSchema = realm.getSchema();
                    currentSchema.checkIndices();
                    ColumnInfo proxyColumnInfo = currentSchema.columnIndices.getColumnInfo(ContactBean.class);
                    List<String> excludedFields = Collections.emptyList();
                    newContext.realm = realm;
                    newContext.row = row;
                    newContext.columnInfo = proxyColumnInfo;
                    newContext.acceptDefaultValue = false;
                    newContext.excludedFields = excludedFields;
                    com_dradanor_orunningplus_bean_ContactBeanRealmProxyInterface managed = new com_dradanor_orunningplus_bean_ContactBeanRealmProxy();
                    newContext.clear();
                    ((Map) cache).put(object, managed);
                    object = managed;
                }
            }
            return (E) clazz.cast(object);
        }
        // DataColorBean writes fifteen columns with addString plus one list column,
        // backGroundColorLists, placed between lightWhiteBackColor and grayTextColor.
        if (clazz.equals(DataColorBean.class)) {
            RealmSchema schema = realm.schema;
            schema.checkIndices();
            com_dradanor_orunningplus_bean_DataColorBeanRealmProxy.DataColorBeanColumnInfo columnInfo = (com_dradanor_orunningplus_bean_DataColorBeanRealmProxy.DataColorBeanColumnInfo) schema.columnIndices.getColumnInfo(DataColorBean.class);
            com_dradanor_orunningplus_bean_DataColorBeanRealmProxyInterface object = (DataColorBean) obj;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_DataColorBeanRealmProxy.expectedObjectSchemaInfo;
            if (object instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().realm != null) {
                    BaseRealm otherRealm = proxy.realmGet$proxyState().realm;
                    if (otherRealm.threadId != realm.threadId) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.configuration.canonicalPath.equals(realm.configuration.canonicalPath)) {
                        return (E) clazz.cast(object);
                    }
                }
            }
            ThreadLocal contextHolder = BaseRealm.objectContext;
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) contextHolder.get();
            RealmObjectProxy cached = cache.get(object);
            if (cached != null) {
                object = (DataColorBean) cached;
            } else {
                RealmObjectProxy cachedCopy = cache.get(object);
                if (cachedCopy != null) {
                    object = (DataColorBean) cachedCopy;
                } else {
                    Table table = realm.schema.getTable(DataColorBean.class);
                    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
                    builder.addString(columnInfo.imagePathIndex, object.realmGet$imagePath());
                    builder.addString(columnInfo.themeNameIndex, object.realmGet$themeName());
                    builder.addString(columnInfo.imageNameIndex, object.realmGet$imageName());
                    builder.addString(columnInfo.navBackColorIndex, object.realmGet$navBackColor());
                    builder.addString(columnInfo.navTextColorIndex, object.realmGet$navTextColor());
                    builder.addString(columnInfo.navImageColorIndex, object.realmGet$navImageColor());
                    builder.addString(columnInfo.changeImageColorIndex, object.realmGet$changeImageColor());
                    builder.addString(columnInfo.lightWhiteBackColorIndex, object.realmGet$lightWhiteBackColor());
                    // The list column is written with addListItem, given the builder's own native
                    // pointer, the column index and the source's RealmList as it stands.
                    // createDetachedCopy, by contrast, copies this list into a fresh RealmList.
                    long backGroundColorListsIndex = columnInfo.backGroundColorListsIndex;
                    RealmList colorList = object.realmGet$backGroundColorLists();
                    builder.addListItem(builder.builderPtr, backGroundColorListsIndex, colorList, OsObjectBuilder.a);
                    builder.addString(columnInfo.grayTextColorIndex, object.realmGet$grayTextColor());
                    builder.addString(columnInfo.globalTextColorIndex, object.realmGet$globalTextColor());
                    builder.addString(columnInfo.homeCellBackColorIndex, object.realmGet$homeCellBackColor());
                    builder.addString(columnInfo.mainColorIndex, object.realmGet$mainColor());
                    builder.addString(columnInfo.tabbarBackgroundColorIndex, object.realmGet$tabbarBackgroundColor());
                    builder.addString(columnInfo.tabbarSelectColorIndex, object.realmGet$tabbarSelectColor());
                    builder.addString(columnInfo.tabbarUnselectColorIndex, object.realmGet$tabbarUnselectColor());
                    UncheckedRow row = builder.createNewObject();
                    BaseRealm.RealmObjectContext newContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                    RealmSchema currentSchema = realm.getSchema();
                    currentSchema.checkIndices();
                    ColumnInfo proxyColumnInfo = currentSchema.columnIndices.getColumnInfo(DataColorBean.class);
                    List<String> excludedFields = Collections.emptyList();
                    newContext.realm = realm;
                    newContext.row = row;
                    newContext.columnInfo = proxyColumnInfo;
                    newContext.acceptDefaultValue = false;
                    newContext.excludedFields = excludedFields;
                    com_dradanor_orunningplus_bean_DataColorBeanRealmProxyInterface managed = new com_dradanor_orunningplus_bean_DataColorBeanRealmProxy();
                    newContext.clear();
                    ((Map) cache).put(object, managed);
                    object = managed;
                }
            }
            return (E) clazz.cast(object);
        }
        // DeviceInfo has an id lookup. With update set and a row already holding the same id, that
        // row is overwritten and its proxy returned. Otherwise a new row is inserted as in BOBean.
        if (clazz.equals(DeviceInfo.class)) {
            RealmSchema schema = realm.schema;
            schema.checkIndices();
            com_dradanor_orunningplus_bean_DeviceInfoRealmProxy.DeviceInfoColumnInfo columnInfo = (com_dradanor_orunningplus_bean_DeviceInfoRealmProxy.DeviceInfoColumnInfo) schema.columnIndices.getColumnInfo(DeviceInfo.class);
            com_dradanor_orunningplus_bean_DeviceInfoRealmProxyInterface object = (DeviceInfo) obj;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_DeviceInfoRealmProxy.expectedObjectSchemaInfo;
            if (object instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().realm != null) {
                    BaseRealm otherRealm = proxy.realmGet$proxyState().realm;
                    if (otherRealm.threadId != realm.threadId) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.configuration.canonicalPath.equals(realm.configuration.canonicalPath)) {
                        return (E) clazz.cast(object);
                    }
                }
            }
            ThreadLocal contextHolder = BaseRealm.objectContext;
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) contextHolder.get();
            RealmObjectProxy cached = cache.get(object);
            if (cached != null) {
                object = (DeviceInfo) cached;
            } else {
                // existing holds the proxy for a row found by id. It stays null whenever a new row
                // is going to be inserted.
                com_dradanor_orunningplus_bean_DeviceInfoRealmProxyInterface existing;
                if (update) {
                    // Look up an existing row by primary key
                    Table table = realm.schema.getTable(DeviceInfo.class);
                    long idIndex = columnInfo.idIndex;
                    // The lookup key is the object's own id, read before any write, so the match
                    // is made against rows stored before this call.
                    String id = object.realmGet$id();
                    long rowIndex;
                    // A null id cannot be passed as the search string, so it is looked up with
                    // nativeFindFirstNull instead. The first row whose id is null is then the
                    // match.
                    if (id == null) {
                        rowIndex = Table.nativeFindFirstNull(table.d, idIndex);
                    } else {
                        Objects.requireNonNull(table);
                        rowIndex = Table.nativeFindFirstString(table.d, idIndex, id);
                    }
                    // -1 means no row holds this id, and update is switched off locally so the
                    // insert path below runs. Example: id "X" with no stored row "X" gives update
                    // false and existing null, and a new row with id "X" is created.
                    if (rowIndex == -1L) {
                        update = false;
                        existing = null;
                    } else {
                        // A proxy for the found row is built from the context fetched at the start
                        // of the branch and cached at once. A second sight of the same source in
                        // this operation then resolves to that row.
                        try {
                            UncheckedRow row = table.getUncheckedRow(rowIndex);
                            List<String> excludedFields = Collections.emptyList();
                            objectContext.realm = realm;
                            objectContext.row = row;
                            // The columnInfo cast at the branch start binds this proxy, whereas
                            // the insert path binds with column info read again from
                            // realm.getSchema().
                            objectContext.columnInfo = columnInfo;
                            objectContext.acceptDefaultValue = false;
                            objectContext.excludedFields = excludedFields;
                            existing = new com_dradanor_orunningplus_bean_DeviceInfoRealmProxy();
                            ((Map) cache).put(object, existing);
                        } finally {
                            // finally clears the context even if proxy construction throws, so
                            // this thread's context does not keep pointing at the found row.
                            objectContext.clear();
                        }
                    }
                } else {
                    existing = null;
                }
                // update is still true only when the lookup matched. Every field, id included, is
                // then written over that row, and the proxy cached during the lookup is returned.
                if (update) {
                    Table table = realm.schema.getTable(DeviceInfo.class);
                    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
                    builder.addString(columnInfo.idIndex, object.realmGet$id());
                    builder.addString(columnInfo.bleNameIndex, object.realmGet$bleName());
                    builder.addString(columnInfo.deviceTypeIndex, object.realmGet$deviceType());
                    builder.addString(columnInfo.bleAddressIndex, object.realmGet$bleAddress());
                    builder.addInteger(columnInfo.batteryIndex, object.realmGet$battery());
                    builder.addString(columnInfo.platformCodeIndex, object.realmGet$platformCode());
                    builder.addString(columnInfo.versionIndex, object.realmGet$version());
                    builder.addString(columnInfo.braceletTypeIndex, object.realmGet$braceletType());
                    builder.addBoolean(columnInfo.isBindIndex, object.realmGet$isBind());
                    builder.addBoolean(columnInfo.isDFUIndex, object.realmGet$isDFU());
                    builder.addString(columnInfo.dfuBleAddressIndex, object.realmGet$dfuBleAddress());
                    builder.addString(columnInfo.dfuFilePathIndex, object.realmGet$dfuFilePath());
                    builder.addBoolean(columnInfo.isHandDisConnectIndex, object.realmGet$isHandDisConnect());
                    builder.b(columnInfo.syncDateIndex, object.realmGet$syncDate());
                    // updateExistingObject writes into the row with the same key and creates no
                    // proxy. That is why existing, built during the lookup, is what this path
                    // returns.
                    builder.updateExistingObject();
                    object = existing;
                } else {
                    RealmObjectProxy cachedCopy = cache.get(object);
                    if (cachedCopy != null) {
                        object = (DeviceInfo) cachedCopy;
                    } else {
                        Table table = realm.schema.getTable(DeviceInfo.class);
                        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
                        // This field list must stay the same as the one in the update path above.
                        // A field added to DeviceInfo has to go into both lists and into
                        // createDetachedCopy.
                        builder.addString(columnInfo.idIndex, object.realmGet$id());
                        builder.addString(columnInfo.bleNameIndex, object.realmGet$bleName());
                        builder.addString(columnInfo.deviceTypeIndex, object.realmGet$deviceType());
                        builder.addString(columnInfo.bleAddressIndex, object.realmGet$bleAddress());
                        builder.addInteger(columnInfo.batteryIndex, object.realmGet$battery());
                        builder.addString(columnInfo.platformCodeIndex, object.realmGet$platformCode());
                        builder.addString(columnInfo.versionIndex, object.realmGet$version());
                        builder.addString(columnInfo.braceletTypeIndex, object.realmGet$braceletType());
                        builder.addBoolean(columnInfo.isBindIndex, object.realmGet$isBind());
                        builder.addBoolean(columnInfo.isDFUIndex, object.realmGet$isDFU());
                        builder.addString(columnInfo.dfuBleAddressIndex, object.realmGet$dfuBleAddress());
                        builder.addString(columnInfo.dfuFilePathIndex, object.realmGet$dfuFilePath());
                        builder.addBoolean(columnInfo.isHandDisConnectIndex, object.realmGet$isHandDisConnect());
                        builder.b(columnInfo.syncDateIndex, object.realmGet$syncDate());
                        UncheckedRow row = builder.createNewObject();
                        BaseRealm.RealmObjectContext newContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                        RealmSchema currentSchema = realm.getSchema();
                        currentSchema.checkIndices();
                        ColumnInfo proxyColumnInfo = currentSchema.columnIndices.getColumnInfo(DeviceInfo.class);
                        List<String> excludedFields = Collections.emptyList();
                        newContext.realm = realm;
                        newContext.row = row;
                        newContext.columnInfo = proxyColumnInfo;
                        newContext.acceptDefaultValue = false;
                        newContext.excludedFields = excludedFields;
                        com_dradanor_orunningplus_bean_DeviceInfoRealmProxyInterface managed = new com_dradanor_orunningplus_bean_DeviceInfoRealmProxy();
                        newContext.clear();
                        ((Map) cache).put(object, managed);
                        object = managed;
                    }
                }
            }
            return (E) clazz.cast(object);
        }
        // ECGBean is copied inline like BOBean, with thirteen columns. The strings ecgDataArr and
        // ppgDataArr go through addString like any other text.
        if (clazz.equals(ECGBean.class)) {
            RealmSchema schema = realm.schema;
            schema.checkIndices();
            com_dradanor_orunningplus_bean_ECGBeanRealmProxy.ECGBeanColumnInfo columnInfo = (com_dradanor_orunningplus_bean_ECGBeanRealmProxy.ECGBeanColumnInfo) schema.columnIndices.getColumnInfo(ECGBean.class);
            com_dradanor_orunningplus_bean_ECGBeanRealmProxyInterface object = (ECGBean) obj;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_ECGBeanRealmProxy.expectedObjectSchemaInfo;
            if (object instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().realm != null) {
                    BaseRealm otherRealm = proxy.realmGet$proxyState().realm;
                    if (otherRealm.threadId != realm.threadId) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.configuration.canonicalPath.equals(realm.configuration.canonicalPath)) {
                        return (E) clazz.cast(object);
                    }
                }
            }
            ThreadLocal contextHolder = BaseRealm.objectContext;
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) contextHolder.get();
            RealmObjectProxy cached = cache.get(object);
            if (cached != null) {
                object = (ECGBean) cached;
            } else {
                RealmObjectProxy cachedCopy = cache.get(object);
                if (cachedCopy != null) {
                    object = (ECGBean) cachedCopy;
                } else {
                    Table table = realm.schema.getTable(ECGBean.class);
                    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
                    builder.addString(columnInfo.macAddressIndex, object.realmGet$macAddress());
                    builder.b(columnInfo.dateIndex, object.realmGet$date());
                    builder.addString(columnInfo.dateStrIndex, object.realmGet$dateStr());
                    builder.addString(columnInfo.ecgDataArrIndex, object.realmGet$ecgDataArr());
                    builder.addString(columnInfo.ppgDataArrIndex, object.realmGet$ppgDataArr());
                    builder.addInteger(columnInfo.ecgHRIndex, object.realmGet$ecgHR());
                    builder.addInteger(columnInfo.ecgSBPIndex, object.realmGet$ecgSBP());
                    builder.addInteger(columnInfo.ecgDBPIndex, object.realmGet$ecgDBP());
                    builder.addInteger(columnInfo.healthHrvIndexIndex, object.realmGet$healthHrvIndex());
                    builder.addInteger(columnInfo.healthFatigueIndexIndex, object.realmGet$healthFatigueIndex());
                    builder.addInteger(columnInfo.healthLoadIndexIndex, object.realmGet$healthLoadIndex());
                    builder.addInteger(columnInfo.healthBodyIndexIndex, object.realmGet$healthBodyIndex());
                    builder.addInteger(columnInfo.healtHeartIndexIndex, object.realmGet$healtHeartIndex());
                    UncheckedRow row = builder.createNewObject();
                    BaseRealm.RealmObjectContext newContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                    RealmSchema currentSchema = realm.getSchema();
                    currentSchema.checkIndices();
                    ColumnInfo proxyColumnInfo = currentSchema.columnIndices.getColumnInfo(ECGBean.class);
                    List<String> excludedFields = Collections.emptyList();
                    newContext.realm = realm;
                    newContext.row = row;
                    newContext.columnInfo = proxyColumnInfo;
                    newContext.acceptDefaultValue = false;
                    newContext.excludedFields = excludedFields;
                    com_dradanor_orunningplus_bean_ECGBeanRealmProxyInterface managed = new com_dradanor_orunningplus_bean_ECGBeanRealmProxy();
                    newContext.clear();
                    ((Map) cache).put(object, managed);
                    object = managed;
                }
            }
            return (E) clazz.cast(object);
        }
        // Same lookup-then-update flow as DeviceInfo, keyed on id. Here the key goes straight to
        // findFirstLong, so there is no separate search for a null key.
        if (clazz.equals(FreshPressureBean.class)) {
            RealmSchema schema = realm.schema;
            schema.checkIndices();
            com_dradanor_orunningplus_bean_FreshPressureBeanRealmProxy.FreshPressureBeanColumnInfo columnInfo = (com_dradanor_orunningplus_bean_FreshPressureBeanRealmProxy.FreshPressureBeanColumnInfo) schema.columnIndices.getColumnInfo(FreshPressureBean.class);
            com_dradanor_orunningplus_bean_FreshPressureBeanRealmProxyInterface object = (FreshPressureBean) obj;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_FreshPressureBeanRealmProxy.expectedObjectSchemaInfo;
            if (object instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().realm != null) {
                    BaseRealm otherRealm = proxy.realmGet$proxyState().realm;
                    if (otherRealm.threadId != realm.threadId) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.configuration.canonicalPath.equals(realm.configuration.canonicalPath)) {
                        return (E) clazz.cast(object);
                    }
                }
            }
            ThreadLocal contextHolder = BaseRealm.objectContext;
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) contextHolder.get();
            RealmObjectProxy cached = cache.get(object);
            if (cached != null) {
                object = (FreshPressureBean) cached;
            } else {
                com_dradanor_orunningplus_bean_FreshPressureBeanRealmProxyInterface existing;
                if (update) {
                    // Look up an existing row by primary key
                    Table table = realm.schema.getTable(FreshPressureBean.class);
                    // findFirstLong returns the row index or -1. Example: an incoming id 42 with
                    // no stored 42 gives -1, turns update off and leads to an insert with id 42.
                    long rowIndex = table.findFirstLong(columnInfo.idIndex, object.realmGet$id());
                    if (rowIndex == -1L) {
                        update = false;
                        existing = null;
                    } else {
                        try {
                            UncheckedRow row = table.getUncheckedRow(rowIndex);
                            List<String> excludedFields = Collections.emptyList();
                            objectContext.realm = realm;
                            objectContext.row = row;
                            objectContext.columnInfo = columnInfo;
                            objectContext.acceptDefaultValue = false;
                            objectContext.excludedFields = excludedFields;
                            existing = new com_dradanor_orunningplus_bean_FreshPressureBeanRealmProxy();
                            ((Map) cache).put(object, existing);
                        } finally {
                            objectContext.clear();
                        }
                    }
                } else {
                    existing = null;
                }
                // Reached only after a match. The ten fields are written onto the found row, whose
                // id already equals the one being written, so the row keeps its key.
                if (update) {
                    Table table = realm.schema.getTable(FreshPressureBean.class);
                    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
                    builder.addInteger(columnInfo.idIndex, object.realmGet$id());
                    builder.addString(columnInfo.macAddressIndex, object.realmGet$macAddress());
                    builder.addInteger(columnInfo.pressureValueIndex, object.realmGet$pressureValue());
                    builder.b(columnInfo.dateIndex, object.realmGet$date());
                    builder.addInteger(columnInfo.yearIndex, object.realmGet$year());
                    builder.addInteger(columnInfo.monthIndex, object.realmGet$month());
                    builder.addInteger(columnInfo.dayIndex, object.realmGet$day());
                    builder.addInteger(columnInfo.hourIndex, object.realmGet$hour());
                    builder.addInteger(columnInfo.minuteIndex, object.realmGet$minute());
                    builder.addInteger(columnInfo.weekIndex, object.realmGet$week());
                    builder.updateExistingObject();
                    object = existing;
                } else {
                    // Insert path for an unmatched id or a call without update. Its field list
                    // matches the update path, and both must change together.
                    RealmObjectProxy cachedCopy = cache.get(object);
                    if (cachedCopy != null) {
                        object = (FreshPressureBean) cachedCopy;
                    } else {
                        Table table = realm.schema.getTable(FreshPressureBean.class);
                        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
                        builder.addInteger(columnInfo.idIndex, object.realmGet$id());
                        builder.addString(columnInfo.macAddressIndex, object.realmGet$macAddress());
                        builder.addInteger(columnInfo.pressureValueIndex, object.realmGet$pressureValue());
                        builder.b(columnInfo.dateIndex, object.realmGet$date());
                        builder.addInteger(columnInfo.yearIndex, object.realmGet$year());
                        builder.addInteger(columnInfo.monthIndex, object.realmGet$month());
                        builder.addInteger(columnInfo.dayIndex, object.realmGet$day());
                        builder.addInteger(columnInfo.hourIndex, object.realmGet$hour());
                        builder.addInteger(columnInfo.minuteIndex, object.realmGet$minute());
                        builder.addInteger(columnInfo.weekIndex, object.realmGet$week());
                        UncheckedRow row = builder.createNewObject();
                        BaseRealm.RealmObjectContext newContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                        RealmSchema currentSchema = realm.getSchema();
                        currentSchema.checkIndices();
                        ColumnInfo proxyColumnInfo = currentSchema.columnIndices.getColumnInfo(FreshPressureBean.class);
                        List<String> excludedFields = Collections.emptyList();
                        newContext.realm = realm;
                        newContext.row = row;
                        newContext.columnInfo = proxyColumnInfo;
                        newContext.acceptDefaultValue = false;
                        newContext.excludedFields = excludedFields;
                        com_dradanor_orunningplus_bean_FreshPressureBeanRealmProxyInterface managed = new com_dradanor_orunningplus_bean_FreshPressureBeanRealmProxy();
                        newContext.clear();
                        ((Map) cache).put(object, managed);
                        object = managed;
                    }
                }
            }
            return (E) clazz.cast(object);
        }
        // GoogleDirveSynBean is handed to its proxy's static copyOrUpdate, together with its own
        // column info and update, cache and flags exactly as received. The mediator only runs
        // checkIndices, casts the column info and casts the result.
        if (clazz.equals(GoogleDirveSynBean.class)) {
            RealmSchema schema = realm.schema;
            schema.checkIndices();
            // clazz.cast checks at runtime that the proxy method returned an instance of the model
            // class. The unchecked cast to E alone would not check anything.
            return (E) clazz.cast(com_dradanor_orunningplus_bean_GoogleDirveSynBeanRealmProxy.copyOrUpdate(realm,
                    (com_dradanor_orunningplus_bean_GoogleDirveSynBeanRealmProxy.GoogleDirveSynBeanColumnInfo) schema.columnIndices.getColumnInfo(GoogleDirveSynBean.class),
                    (GoogleDirveSynBean) obj, update, cache, flags));
        }
        // GpsBean is the last class copied inline. Its seven fields go into a new row whenever the
        // object is neither already in this Realm nor in the cache.
        if (clazz.equals(GpsBean.class)) {
            RealmSchema schema = realm.schema;
            schema.checkIndices();
            com_dradanor_orunningplus_bean_GpsBeanRealmProxy.GpsBeanColumnInfo columnInfo = (com_dradanor_orunningplus_bean_GpsBeanRealmProxy.GpsBeanColumnInfo) schema.columnIndices.getColumnInfo(GpsBean.class);
            com_dradanor_orunningplus_bean_GpsBeanRealmProxyInterface object = (GpsBean) obj;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_GpsBeanRealmProxy.expectedObjectSchemaInfo;
            if (object instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().realm != null) {
                    BaseRealm otherRealm = proxy.realmGet$proxyState().realm;
                    if (otherRealm.threadId != realm.threadId) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.configuration.canonicalPath.equals(realm.configuration.canonicalPath)) {
                        return (E) clazz.cast(object);
                    }
                }
            }
            ThreadLocal contextHolder = BaseRealm.objectContext;
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) contextHolder.get();
            RealmObjectProxy cached = cache.get(object);
            if (cached != null) {
                object = (GpsBean) cached;
            } else {
                RealmObjectProxy cachedCopy = cache.get(object);
                if (cachedCopy != null) {
                    object = (GpsBean) cachedCopy;
                } else {
                    Table table = realm.schema.getTable(GpsBean.class);
                    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
                    builder.addInteger(columnInfo.gpsIndexIndex, object.realmGet$gpsIndex());
                    builder.b(columnInfo.dateIndex, object.realmGet$date());
                    builder.c(columnInfo.lonIndex, object.realmGet$lon());
                    builder.c(columnInfo.latIndex, object.realmGet$lat());
                    builder.addInteger(columnInfo.heightIndex, object.realmGet$height());
                    builder.addInteger(columnInfo.distanceIndex, object.realmGet$distance());
                    builder.addInteger(columnInfo.paceIndex, object.realmGet$pace());
                    UncheckedRow row = builder.createNewObject();
                    BaseRealm.RealmObjectContext newContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                    RealmSchema currentSchema = realm.getSchema();
                    currentSchema.checkIndices();
                    ColumnInfo proxyColumnInfo = currentSchema.columnIndices.getColumnInfo(GpsBean.class);
                    List<String> excludedFields = Collections.emptyList();
                    newContext.realm = realm;
                    newContext.row = row;
                    newContext.columnInfo = proxyColumnInfo;
                    newContext.acceptDefaultValue = false;
                    newContext.excludedFields = excludedFields;
                    com_dradanor_orunningplus_bean_GpsBeanRealmProxyInterface managed = new com_dradanor_orunningplus_bean_GpsBeanRealmProxy();
                    newContext.clear();
                    ((Map) cache).put(object, managed);
                    object = managed;
                }
            }
            return (E) clazz.cast(object);
        }
        // HeartRateBean and the sixteen classes after it, up to UserInfo, follow the
        // GoogleDirveSynBean delegation exactly. Each uses its own ColumnInfo subtype, which must
        // be the type createColumnInfo builds for that class.
        if (clazz.equals(HeartRateBean.class)) {
            RealmSchema schema = realm.schema;
            schema.checkIndices();
            return (E) clazz.cast(com_dradanor_orunningplus_bean_HeartRateBeanRealmProxy.copyOrUpdate(realm,
                    (com_dradanor_orunningplus_bean_HeartRateBeanRealmProxy.HeartRateBeanColumnInfo) schema.columnIndices.getColumnInfo(HeartRateBean.class),
                    (HeartRateBean) obj, update, cache, flags));
        }
        if (clazz.equals(LocalDialBean.class)) {
            RealmSchema schema = realm.schema;
            schema.checkIndices();
            return (E) clazz.cast(com_dradanor_orunningplus_bean_LocalDialBeanRealmProxy.copyOrUpdate(realm,
                    (com_dradanor_orunningplus_bean_LocalDialBeanRealmProxy.LocalDialBeanColumnInfo) schema.columnIndices.getColumnInfo(LocalDialBean.class),
                    (LocalDialBean) obj, update, cache, flags));
        }
        if (clazz.equals(LocalWeatherBean.class)) {
            RealmSchema schema = realm.schema;
            schema.checkIndices();
            return (E) clazz.cast(com_dradanor_orunningplus_bean_LocalWeatherBeanRealmProxy.copyOrUpdate(realm,
                    (com_dradanor_orunningplus_bean_LocalWeatherBeanRealmProxy.LocalWeatherBeanColumnInfo) schema.columnIndices.getColumnInfo(LocalWeatherBean.class),
                    (LocalWeatherBean) obj, update, cache, flags));
        }
        if (clazz.equals(MenstruationBean.class)) {
            RealmSchema schema = realm.schema;
            schema.checkIndices();
            return (E) clazz.cast(com_dradanor_orunningplus_bean_MenstruationBeanRealmProxy.copyOrUpdate(realm,
                    (com_dradanor_orunningplus_bean_MenstruationBeanRealmProxy.MenstruationBeanColumnInfo) schema.columnIndices.getColumnInfo(MenstruationBean.class),
                    (MenstruationBean) obj, update, cache, flags));
        }
        if (clazz.equals(NotificationBean.class)) {
            RealmSchema schema = realm.schema;
            schema.checkIndices();
            return (E) clazz.cast(com_dradanor_orunningplus_bean_NotificationBeanRealmProxy.copyOrUpdate(realm,
                    (com_dradanor_orunningplus_bean_NotificationBeanRealmProxy.NotificationBeanColumnInfo) schema.columnIndices.getColumnInfo(NotificationBean.class),
                    (NotificationBean) obj, update, cache, flags));
        }
        if (clazz.equals(PrefabDialBean.class)) {
            RealmSchema schema = realm.schema;
            schema.checkIndices();
            return (E) clazz.cast(com_dradanor_orunningplus_bean_PrefabDialBeanRealmProxy.copyOrUpdate(realm,
                    (com_dradanor_orunningplus_bean_PrefabDialBeanRealmProxy.PrefabDialBeanColumnInfo) schema.columnIndices.getColumnInfo(PrefabDialBean.class),
                    (PrefabDialBean) obj, update, cache, flags));
        }
        if (clazz.equals(PressureBean.class)) {
            RealmSchema schema = realm.schema;
            schema.checkIndices();
            return (E) clazz.cast(com_dradanor_orunningplus_bean_PressureBeanRealmProxy.copyOrUpdate(realm,
                    (com_dradanor_orunningplus_bean_PressureBeanRealmProxy.PressureBeanColumnInfo) schema.columnIndices.getColumnInfo(PressureBean.class),
                    (PressureBean) obj, update, cache, flags));
        }
        if (clazz.equals(RemindBean.class)) {
            RealmSchema schema = realm.schema;
            schema.checkIndices();
            return (E) clazz.cast(com_dradanor_orunningplus_bean_RemindBeanRealmProxy.copyOrUpdate(realm,
                    (com_dradanor_orunningplus_bean_RemindBeanRealmProxy.RemindBeanColumnInfo) schema.columnIndices.getColumnInfo(RemindBean.class),
                    (RemindBean) obj, update, cache, flags));
        }
        if (clazz.equals(SleepBean.class)) {
            RealmSchema schema = realm.schema;
            schema.checkIndices();
            return (E) clazz.cast(com_dradanor_orunningplus_bean_SleepBeanRealmProxy.copyOrUpdate(realm,
                    (com_dradanor_orunningplus_bean_SleepBeanRealmProxy.SleepBeanColumnInfo) schema.columnIndices.getColumnInfo(SleepBean.class),
                    (SleepBean) obj, update, cache, flags));
        }
        if (clazz.equals(SportBean.class)) {
            RealmSchema schema = realm.schema;
            schema.checkIndices();
            return (E) clazz.cast(com_dradanor_orunningplus_bean_SportBeanRealmProxy.copyOrUpdate(realm,
                    (com_dradanor_orunningplus_bean_SportBeanRealmProxy.SportBeanColumnInfo) schema.columnIndices.getColumnInfo(SportBean.class),
                    (SportBean) obj, update, cache, flags));
        }
        if (clazz.equals(SportHrBean.class)) {
            RealmSchema schema = realm.schema;
            schema.checkIndices();
            return (E) clazz.cast(com_dradanor_orunningplus_bean_SportHrBeanRealmProxy.copyOrUpdate(realm,
                    (com_dradanor_orunningplus_bean_SportHrBeanRealmProxy.SportHrBeanColumnInfo) schema.columnIndices.getColumnInfo(SportHrBean.class),
                    (SportHrBean) obj, update, cache, flags));
        }
        if (clazz.equals(SportKilometerBean.class)) {
            RealmSchema schema = realm.schema;
            schema.checkIndices();
            return (E) clazz.cast(com_dradanor_orunningplus_bean_SportKilometerBeanRealmProxy.copyOrUpdate(realm,
                    (com_dradanor_orunningplus_bean_SportKilometerBeanRealmProxy.SportKilometerBeanColumnInfo) schema.columnIndices.getColumnInfo(SportKilometerBean.class),
                    (SportKilometerBean) obj, update, cache, flags));
        }
        if (clazz.equals(SportStepBean.class)) {
            RealmSchema schema = realm.schema;
            schema.checkIndices();
            return (E) clazz.cast(com_dradanor_orunningplus_bean_SportStepBeanRealmProxy.copyOrUpdate(realm,
                    (com_dradanor_orunningplus_bean_SportStepBeanRealmProxy.SportStepBeanColumnInfo) schema.columnIndices.getColumnInfo(SportStepBean.class),
                    (SportStepBean) obj, update, cache, flags));
        }
        if (clazz.equals(SportSwimBean.class)) {
            RealmSchema schema = realm.schema;
            schema.checkIndices();
            return (E) clazz.cast(com_dradanor_orunningplus_bean_SportSwimBeanRealmProxy.copyOrUpdate(realm,
                    (com_dradanor_orunningplus_bean_SportSwimBeanRealmProxy.SportSwimBeanColumnInfo) schema.columnIndices.getColumnInfo(SportSwimBean.class),
                    (SportSwimBean) obj, update, cache, flags));
        }
        if (clazz.equals(StepBean.class)) {
            RealmSchema schema = realm.schema;
            schema.checkIndices();
            return (E) clazz.cast(com_dradanor_orunningplus_bean_StepBeanRealmProxy.copyOrUpdate(realm,
                    (com_dradanor_orunningplus_bean_StepBeanRealmProxy.StepBeanColumnInfo) schema.columnIndices.getColumnInfo(StepBean.class),
                    (StepBean) obj, update, cache, flags));
        }
        if (clazz.equals(TempBean.class)) {
            RealmSchema schema = realm.schema;
            schema.checkIndices();
            return (E) clazz.cast(com_dradanor_orunningplus_bean_TempBeanRealmProxy.copyOrUpdate(realm,
                    (com_dradanor_orunningplus_bean_TempBeanRealmProxy.TempBeanColumnInfo) schema.columnIndices.getColumnInfo(TempBean.class),
                    (TempBean) obj, update, cache, flags));
        }
        if (clazz.equals(UserInfo.class)) {
            RealmSchema schema = realm.schema;
            schema.checkIndices();
            return (E) clazz.cast(com_dradanor_orunningplus_bean_UserInfoRealmProxy.copyOrUpdate(realm,
                    (com_dradanor_orunningplus_bean_UserInfoRealmProxy.UserInfoColumnInfo) schema.columnIndices.getColumnInfo(UserInfo.class),
                    (UserInfo) obj, update, cache, flags));
        }
        // WeightBean, ZdDialCustomEntity, ZdDialEntity, ZdDialInfo and MenstruationHistoryBean get
        // their column info from realm.getSchema().getColumnInfo. The branches above instead read
        // schema.columnIndices after an explicit checkIndices.
        if (clazz.equals(WeightBean.class)) {
            return (E) clazz.cast(com_dradanor_orunningplus_bean_WeightBeanRealmProxy.copyOrUpdate(realm,
                    (com_dradanor_orunningplus_bean_WeightBeanRealmProxy.WeightBeanColumnInfo) realm.getSchema().getColumnInfo(WeightBean.class),
                    (WeightBean) obj, update, cache, flags));
        }
        if (clazz.equals(ZdDialCustomEntity.class)) {
            return (E) clazz.cast(com_dradanor_orunningplus_bean_ZdDialCustomEntityRealmProxy.copyOrUpdate(realm,
                    (com_dradanor_orunningplus_bean_ZdDialCustomEntityRealmProxy.ZdDialCustomEntityColumnInfo) realm.getSchema().getColumnInfo(ZdDialCustomEntity.class),
                    (ZdDialCustomEntity) obj, update, cache, flags));
        }
        if (clazz.equals(ZdDialEntity.class)) {
            return (E) clazz.cast(com_dradanor_orunningplus_bean_ZdDialEntityRealmProxy.copyOrUpdate(realm,
                    (com_dradanor_orunningplus_bean_ZdDialEntityRealmProxy.ZdDialEntityColumnInfo) realm.getSchema().getColumnInfo(ZdDialEntity.class),
                    (ZdDialEntity) obj, update, cache, flags));
        }
        if (clazz.equals(ZdDialInfo.class)) {
            return (E) clazz.cast(com_dradanor_orunningplus_bean_ZdDialInfoRealmProxy.copyOrUpdate(realm,
                    (com_dradanor_orunningplus_bean_ZdDialInfoRealmProxy.ZdDialInfoColumnInfo) realm.getSchema().getColumnInfo(ZdDialInfo.class),
                    (ZdDialInfo) obj, update, cache, flags));
        }
        // This line is reached only after every other branch failed. Any class other than
        // MenstruationHistoryBean, for example a model class missing from MODEL_CLASSES, ends here
        // with getMissingProxyClassException.
        if (!clazz.equals(MenstruationHistoryBean.class)) {
            throw getMissingProxyClassException(clazz);
        }
        // MenstruationHistoryBean lives in a separate package but is delegated like the classes
        // above.
        return (E) clazz.cast(com_dradanor_orunningplus_function_womensHealth_history_MenstruationHistoryBeanRealmProxy.copyOrUpdate(realm,
                (com_dradanor_orunningplus_function_womensHealth_history_MenstruationHistoryBeanRealmProxy.MenstruationHistoryBeanColumnInfo) realm.getSchema()
                .getColumnInfo(MenstruationHistoryBean.class), (MenstruationHistoryBean) obj, update, cache, flags));
    }

    /**
     * Builds the column-index holder for one model class from the schema of the file being opened.
     * copyOrUpdate later reads this object back through getColumnInfo and casts it to the
     * class-specific type. Both methods must therefore map each class to the same ColumnInfo
     * subtype, or that cast fails.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // A null class stops here with NullPointerException carrying this message, before the
        // first equals call is made on it.
        Objects.requireNonNull(clazz, "A class extending RealmObject must be provided");

        if (clazz.equals(com.dradanor.orunningplus.bean.BOBean.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_BOBeanRealmProxy.expectedObjectSchemaInfo;
            // The ColumnInfo constructor takes its indices from the schemaInfo passed in, so they
            // reflect the opened file's schema rather than a fixed column order.
            return new io.realm.com_dradanor_orunningplus_bean_BOBeanRealmProxy.BOBeanColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.BPBean.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_BPBeanRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_BPBeanRealmProxy.BPBeanColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.ContactBean.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_ContactBeanRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_ContactBeanRealmProxy.ContactBeanColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.DataColorBean.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_DataColorBeanRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_DataColorBeanRealmProxy.DataColorBeanColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.DeviceInfo.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_DeviceInfoRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_DeviceInfoRealmProxy.DeviceInfoColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.ECGBean.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_ECGBeanRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_ECGBeanRealmProxy.ECGBeanColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.FreshPressureBean.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_FreshPressureBeanRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_FreshPressureBeanRealmProxy.FreshPressureBeanColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.GoogleDirveSynBean.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_GoogleDirveSynBeanRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_GoogleDirveSynBeanRealmProxy.GoogleDirveSynBeanColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.GpsBean.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_GpsBeanRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_GpsBeanRealmProxy.GpsBeanColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.HeartRateBean.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_HeartRateBeanRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_HeartRateBeanRealmProxy.HeartRateBeanColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.LocalDialBean.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_LocalDialBeanRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_LocalDialBeanRealmProxy.LocalDialBeanColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.LocalWeatherBean.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_LocalWeatherBeanRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_LocalWeatherBeanRealmProxy.LocalWeatherBeanColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.MenstruationBean.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_MenstruationBeanRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_MenstruationBeanRealmProxy.MenstruationBeanColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.NotificationBean.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_NotificationBeanRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_NotificationBeanRealmProxy.NotificationBeanColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.PrefabDialBean.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_PrefabDialBeanRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_PrefabDialBeanRealmProxy.PrefabDialBeanColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.PressureBean.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_PressureBeanRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_PressureBeanRealmProxy.PressureBeanColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.RemindBean.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_RemindBeanRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_RemindBeanRealmProxy.RemindBeanColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.SleepBean.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_SleepBeanRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_SleepBeanRealmProxy.SleepBeanColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.SportBean.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_SportBeanRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_SportBeanRealmProxy.SportBeanColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.SportHrBean.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_SportHrBeanRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_SportHrBeanRealmProxy.SportHrBeanColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.SportKilometerBean.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_SportKilometerBeanRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_SportKilometerBeanRealmProxy.SportKilometerBeanColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.SportStepBean.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_SportStepBeanRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_SportStepBeanRealmProxy.SportStepBeanColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.SportSwimBean.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_SportSwimBeanRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_SportSwimBeanRealmProxy.SportSwimBeanColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.StepBean.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_StepBeanRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_StepBeanRealmProxy.StepBeanColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.TempBean.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_TempBeanRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_TempBeanRealmProxy.TempBeanColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.UserInfo.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_UserInfoRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_UserInfoRealmProxy.UserInfoColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.WeightBean.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_WeightBeanRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_WeightBeanRealmProxy.WeightBeanColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.ZdDialCustomEntity.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_ZdDialCustomEntityRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_ZdDialCustomEntityRealmProxy.ZdDialCustomEntityColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.ZdDialEntity.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_ZdDialEntityRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_ZdDialEntityRealmProxy.ZdDialEntityColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.bean.ZdDialInfo.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_bean_ZdDialInfoRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_bean_ZdDialInfoRealmProxy.ZdDialInfoColumnInfo(schemaInfo);
        } else if (clazz.equals(com.dradanor.orunningplus.function.womensHealth.history.MenstruationHistoryBean.class)) {
            OsObjectSchemaInfo objectSchemaInfo = io.realm.com_dradanor_orunningplus_function_womensHealth_history_MenstruationHistoryBeanRealmProxy.expectedObjectSchemaInfo;
            return new io.realm.com_dradanor_orunningplus_function_womensHealth_history_MenstruationHistoryBeanRealmProxy.MenstruationHistoryBeanColumnInfo(schemaInfo);
        } else {
            // Any class outside the 31 listed fails here. The method throws rather than returning
            // null, so a caller never receives a missing ColumnInfo.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Produces an unmanaged copy of a managed object, reading through the proxy's realmGet$
     * accessors and writing into a plain model instance. cache maps each source to CacheData
     * holding its copy and the shallowest depth it was copied at, so a source reached again reuses
     * its copy. A negative maxDepth copies nothing and returns null. ZdDialCustomEntity,
     * ZdDialInfo and MenstruationHistoryBean are handed to their proxy's static
     * createDetachedCopy, starting at depth 0.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Only the superclass is taken, with no proxy check, so realmObject has to be a managed
        // proxy. An unmanaged instance would yield the model's parent class and miss its branch.
        Class clazz = realmObject.getClass().getSuperclass();
        boolean isBOBean = clazz.equals(BOBean.class);
        // object stays null when maxDepth is negative, and that null is what the branch returns.
        RealmObject object = null;
        if (isBOBean) {
            com_dradanor_orunningplus_bean_BOBeanRealmProxyInterface source = (BOBean) realmObject;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_BOBeanRealmProxy.expectedObjectSchemaInfo;
            // With maxDepth 0 or more, every field listed below is copied. With a negative
            // maxDepth this block is skipped and the cache is left untouched.
            if (maxDepth >= 0) {
                RealmObjectProxy.CacheData cachedObject = cache.get(source);
                BOBean bean;
                // On the first visit a fresh BOBean is created and cached with minDepth 0 before
                // its fields are filled. A later lookup of the same source in this operation then
                // finds it.
                if (cachedObject == null) {
                    bean = new BOBean();
                    ((Map) cache).put(source, new RealmObjectProxy.CacheData<>(0, bean));
                    object = bean;
                } else {
                    // A cached copy at minDepth 0 or less is already as shallow as this call can
                    // make it, so it is returned without being refilled. Example: minDepth 0 means
                    // an immediate return.
                    if (cachedObject.minDepth <= 0) {
                        object = (BOBean) cachedObject.object;
                        return (E) clazz.cast(object);
                    }
                    bean = (BOBean) cachedObject.object;
                    // A copy cached deeper than 0 is reused but refilled, and its minDepth is
                    // lowered to 0 to record the shallower visit. Example: minDepth 2 becomes 0
                    // and the fields below overwrite the old values.
                    cachedObject.minDepth = 0;
                    object = bean;
                }
                // Plain value copies from the managed row into the unmanaged bean. Once filled,
                // the bean is detached, and later changes to the row do not reach it.
                bean.realmSet$macAddress(source.realmGet$macAddress());
                bean.realmSet$bloodOxygen(source.realmGet$bloodOxygen());
                bean.realmSet$isHistory(source.realmGet$isHistory());
                bean.realmSet$date(source.realmGet$date());
                bean.realmSet$year(source.realmGet$year());
                bean.realmSet$month(source.realmGet$month());
                bean.realmSet$week(source.realmGet$week());
                bean.realmSet$day(source.realmGet$day());
                bean.realmSet$hour(source.realmGet$hour());
                bean.realmSet$minute(source.realmGet$minute());
                bean.realmSet$second(source.realmGet$second());
            }
            return (E) clazz.cast(object);
        }
        // BPBean, and each class after it that is copied inline, repeats the BOBean steps; only
        // the list of realmSet$ calls changes. A field left out of that list keeps whatever value
        // the model's constructor gives it.
        if (clazz.equals(BPBean.class)) {
            com_dradanor_orunningplus_bean_BPBeanRealmProxyInterface source = (BPBean) realmObject;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_BPBeanRealmProxy.expectedObjectSchemaInfo;
            if (maxDepth >= 0) {
                RealmObjectProxy.CacheData cachedObject = cache.get(source);
                BPBean bean;
                if (cachedObject == null) {
                    bean = new BPBean();
                    ((Map) cache).put(source, new RealmObjectProxy.CacheData<>(0, bean));
                    object = bean;
                } else {
                    if (cachedObject.minDepth <= 0) {
                        object = (BPBean) cachedObject.object;
                        return (E) clazz.cast(object);
                    }
                    bean = (BPBean) cachedObject.object;
                    cachedObject.minDepth = 0;
                    object = bean;
                }
                bean.realmSet$macAddress(source.realmGet$macAddress());
                bean.realmSet$sbp(source.realmGet$sbp());
                bean.realmSet$dbp(source.realmGet$dbp());
                bean.realmSet$isHistory(source.realmGet$isHistory());
                bean.realmSet$date(source.realmGet$date());
                bean.realmSet$year(source.realmGet$year());
                bean.realmSet$month(source.realmGet$month());
                bean.realmSet$week(source.realmGet$week());
                bean.realmSet$day(source.realmGet$day());
            }
            return (E) clazz.cast(object);
        }
        if (clazz.equals(ContactBean.class)) {
            com_dradanor_orunningplus_bean_ContactBeanRealmProxyInterface source = (ContactBean) realmObject;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_ContactBeanRealmProxy.expectedObjectSchemaInfo;
            if (maxDepth >= 0) {
                RealmObjectProxy.CacheData cachedObject = cache.get(source);
                ContactBean bean;
                if (cachedObject == null) {
                    bean = new ContactBean();
                    ((Map) cache).put(source, new RealmObjectProxy.CacheData<>(0, bean));
                    object = bean;
                } else {
                    if (cachedObject.minDepth <= 0) {
                        object = (ContactBean) cachedObject.object;
                        return (E) clazz.cast(object);
                    }
                    bean = (ContactBean) cachedObject.object;
                    cachedObject.minDepth = 0;
                    object = bean;
                }
                bean.realmSet$contactName(source.realmGet$contactName());
                bean.realmSet$contactPhone(source.realmGet$contactPhone());
                bean.realmSet$contactPhoto(source.realmGet$contactPhoto());
                bean.realmSet$lastName(source.realmGet$lastName());
                bean.realmSet$firstName(source.realmGet$firstName());
                bean.realmSet$reserve(source.realmGet$reserve());
            }
            return (E) clazz.cast(object);
        }
        // DataColorBean is the one class here with a list field, handled separately below; every
        // other field is copied by value like the rest.
        if (clazz.equals(DataColorBean.class)) {
            com_dradanor_orunningplus_bean_DataColorBeanRealmProxyInterface source = (DataColorBean) realmObject;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_DataColorBeanRealmProxy.expectedObjectSchemaInfo;
            if (maxDepth >= 0) {
                RealmObjectProxy.CacheData cachedObject = cache.get(source);
                DataColorBean bean;
                if (cachedObject == null) {
                    bean = new DataColorBean();
                    ((Map) cache).put(source, new RealmObjectProxy.CacheData<>(0, bean));
                    object = bean;
                } else {
                    if (cachedObject.minDepth <= 0) {
                        object = (DataColorBean) cachedObject.object;
                        return (E) clazz.cast(object);
                    }
                    bean = (DataColorBean) cachedObject.object;
                    cachedObject.minDepth = 0;
                    object = bean;
                }
                bean.realmSet$imagePath(source.realmGet$imagePath());
                bean.realmSet$themeName(source.realmGet$themeName());
                bean.realmSet$imageName(source.realmGet$imageName());
                bean.realmSet$navBackColor(source.realmGet$navBackColor());
                bean.realmSet$navTextColor(source.realmGet$navTextColor());
                bean.realmSet$navImageColor(source.realmGet$navImageColor());
                bean.realmSet$changeImageColor(source.realmGet$changeImageColor());
                bean.realmSet$lightWhiteBackColor(source.realmGet$lightWhiteBackColor());
                // A new RealmList is created for the copy and filled with addAll. The detached
                // bean therefore holds its own list instead of the managed list from the source.
                bean.realmSet$backGroundColorLists(new RealmList<>());
                // An empty source list leaves the copy with an empty list rather than with no list
                // at all.
                bean.realmGet$backGroundColorLists().addAll(source.realmGet$backGroundColorLists());
                bean.realmSet$grayTextColor(source.realmGet$grayTextColor());
                bean.realmSet$globalTextColor(source.realmGet$globalTextColor());
                bean.realmSet$homeCellBackColor(source.realmGet$homeCellBackColor());
                bean.realmSet$mainColor(source.realmGet$mainColor());
                bean.realmSet$tabbarBackgroundColor(source.realmGet$tabbarBackgroundColor());
                bean.realmSet$tabbarSelectColor(source.realmGet$tabbarSelectColor());
                bean.realmSet$tabbarUnselectColor(source.realmGet$tabbarUnselectColor());
            }
            return (E) clazz.cast(object);
        }
        // DeviceInfo is copied with all fourteen fields, id first.
        if (clazz.equals(DeviceInfo.class)) {
            com_dradanor_orunningplus_bean_DeviceInfoRealmProxyInterface source = (DeviceInfo) realmObject;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_DeviceInfoRealmProxy.expectedObjectSchemaInfo;
            if (maxDepth >= 0) {
                RealmObjectProxy.CacheData cachedObject = cache.get(source);
                DeviceInfo info;
                if (cachedObject == null) {
                    info = new DeviceInfo();
                    ((Map) cache).put(source, new RealmObjectProxy.CacheData<>(0, info));
                    object = info;
                } else {
                    if (cachedObject.minDepth <= 0) {
                        object = (DeviceInfo) cachedObject.object;
                        return (E) clazz.cast(object);
                    }
                    info = (DeviceInfo) cachedObject.object;
                    cachedObject.minDepth = 0;
                    object = info;
                }
                // id is copied as well. Passing the detached copy back to copyOrUpdate with update
                // set therefore matches the original row through the id lookup there.
                info.realmSet$id(source.realmGet$id());
                info.realmSet$bleName(source.realmGet$bleName());
                info.realmSet$deviceType(source.realmGet$deviceType());
                info.realmSet$bleAddress(source.realmGet$bleAddress());
                info.realmSet$battery(source.realmGet$battery());
                info.realmSet$platformCode(source.realmGet$platformCode());
                info.realmSet$version(source.realmGet$version());
                info.realmSet$braceletType(source.realmGet$braceletType());
                info.realmSet$isBind(source.realmGet$isBind());
                info.realmSet$isDFU(source.realmGet$isDFU());
                info.realmSet$dfuBleAddress(source.realmGet$dfuBleAddress());
                info.realmSet$dfuFilePath(source.realmGet$dfuFilePath());
                info.realmSet$isHandDisConnect(source.realmGet$isHandDisConnect());
                info.realmSet$syncDate(source.realmGet$syncDate());
            }
            return (E) clazz.cast(object);
        }
        if (clazz.equals(ECGBean.class)) {
            com_dradanor_orunningplus_bean_ECGBeanRealmProxyInterface source = (ECGBean) realmObject;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_ECGBeanRealmProxy.expectedObjectSchemaInfo;
            if (maxDepth >= 0) {
                RealmObjectProxy.CacheData cachedObject = cache.get(source);
                ECGBean bean;
                if (cachedObject == null) {
                    bean = new ECGBean();
                    ((Map) cache).put(source, new RealmObjectProxy.CacheData<>(0, bean));
                    object = bean;
                } else {
                    if (cachedObject.minDepth <= 0) {
                        object = (ECGBean) cachedObject.object;
                        return (E) clazz.cast(object);
                    }
                    bean = (ECGBean) cachedObject.object;
                    cachedObject.minDepth = 0;
                    object = bean;
                }
                bean.realmSet$macAddress(source.realmGet$macAddress());
                bean.realmSet$date(source.realmGet$date());
                bean.realmSet$dateStr(source.realmGet$dateStr());
                bean.realmSet$ecgDataArr(source.realmGet$ecgDataArr());
                bean.realmSet$ppgDataArr(source.realmGet$ppgDataArr());
                bean.realmSet$ecgHR(source.realmGet$ecgHR());
                bean.realmSet$ecgSBP(source.realmGet$ecgSBP());
                bean.realmSet$ecgDBP(source.realmGet$ecgDBP());
                bean.realmSet$healthHrvIndex(source.realmGet$healthHrvIndex());
                bean.realmSet$healthFatigueIndex(source.realmGet$healthFatigueIndex());
                bean.realmSet$healthLoadIndex(source.realmGet$healthLoadIndex());
                bean.realmSet$healthBodyIndex(source.realmGet$healthBodyIndex());
                bean.realmSet$healtHeartIndex(source.realmGet$healtHeartIndex());
            }
            return (E) clazz.cast(object);
        }
        // FreshPressureBean copies the same ten fields that copyOrUpdate writes, id included.
        if (clazz.equals(FreshPressureBean.class)) {
            com_dradanor_orunningplus_bean_FreshPressureBeanRealmProxyInterface source = (FreshPressureBean) realmObject;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_FreshPressureBeanRealmProxy.expectedObjectSchemaInfo;
            if (maxDepth >= 0) {
                RealmObjectProxy.CacheData cachedObject = cache.get(source);
                FreshPressureBean bean;
                if (cachedObject == null) {
                    bean = new FreshPressureBean();
                    ((Map) cache).put(source, new RealmObjectProxy.CacheData<>(0, bean));
                    object = bean;
                } else {
                    if (cachedObject.minDepth <= 0) {
                        object = (FreshPressureBean) cachedObject.object;
                        return (E) clazz.cast(object);
                    }
                    bean = (FreshPressureBean) cachedObject.object;
                    cachedObject.minDepth = 0;
                    object = bean;
                }
                // Keeping id lets a later copyOrUpdate with update set find this row again through
                // findFirstLong.
                bean.realmSet$id(source.realmGet$id());
                bean.realmSet$macAddress(source.realmGet$macAddress());
                bean.realmSet$pressureValue(source.realmGet$pressureValue());
                bean.realmSet$date(source.realmGet$date());
                bean.realmSet$year(source.realmGet$year());
                bean.realmSet$month(source.realmGet$month());
                bean.realmSet$day(source.realmGet$day());
                bean.realmSet$hour(source.realmGet$hour());
                bean.realmSet$minute(source.realmGet$minute());
                bean.realmSet$week(source.realmGet$week());
            }
            return (E) clazz.cast(object);
        }
        // copyOrUpdate delegates this class to its proxy, but the detached copy is built inline
        // here. The seventeen fields listed must cover every persisted field of
        // GoogleDirveSynBean.
        if (clazz.equals(GoogleDirveSynBean.class)) {
            com_dradanor_orunningplus_bean_GoogleDirveSynBeanRealmProxyInterface source = (GoogleDirveSynBean) realmObject;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_GoogleDirveSynBeanRealmProxy.expectedObjectSchemaInfo;
            if (maxDepth >= 0) {
                RealmObjectProxy.CacheData cachedObject = cache.get(source);
                GoogleDirveSynBean bean;
                if (cachedObject == null) {
                    bean = new GoogleDirveSynBean();
                    ((Map) cache).put(source, new RealmObjectProxy.CacheData<>(0, bean));
                    object = bean;
                } else {
                    if (cachedObject.minDepth <= 0) {
                        object = (GoogleDirveSynBean) cachedObject.object;
                        return (E) clazz.cast(object);
                    }
                    bean = (GoogleDirveSynBean) cachedObject.object;
                    cachedObject.minDepth = 0;
                    object = bean;
                }
                bean.realmSet$id(source.realmGet$id());
                bean.realmSet$date(source.realmGet$date());
                bean.realmSet$google_id(source.realmGet$google_id());
                bean.realmSet$step_num(source.realmGet$step_num());
                bean.realmSet$sleep_num(source.realmGet$sleep_num());
                bean.realmSet$heartRate_num(source.realmGet$heartRate_num());
                bean.realmSet$bodyTemp_num(source.realmGet$bodyTemp_num());
                bean.realmSet$bloodPressure_num(source.realmGet$bloodPressure_num());
                bean.realmSet$bloodOxygen_num(source.realmGet$bloodOxygen_num());
                bean.realmSet$activity_num(source.realmGet$activity_num());
                bean.realmSet$db_version(source.realmGet$db_version());
                bean.realmSet$json_version(source.realmGet$json_version());
                bean.realmSet$backup_state(source.realmGet$backup_state());
                bean.realmSet$backup_result(source.realmGet$backup_result());
                bean.realmSet$errorMessage(source.realmGet$errorMessage());
                bean.realmSet$sync_day_type(source.realmGet$sync_day_type());
                bean.realmSet$sync_enable(source.realmGet$sync_enable());
            }
            return (E) clazz.cast(object);
        }
        if (clazz.equals(GpsBean.class)) {
            com_dradanor_orunningplus_bean_GpsBeanRealmProxyInterface source = (GpsBean) realmObject;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_GpsBeanRealmProxy.expectedObjectSchemaInfo;
            if (maxDepth >= 0) {
                RealmObjectProxy.CacheData cachedObject = cache.get(source);
                GpsBean bean;
                if (cachedObject == null) {
                    bean = new GpsBean();
                    ((Map) cache).put(source, new RealmObjectProxy.CacheData<>(0, bean));
                    object = bean;
                } else {
                    if (cachedObject.minDepth <= 0) {
                        object = (GpsBean) cachedObject.object;
                        return (E) clazz.cast(object);
                    }
                    bean = (GpsBean) cachedObject.object;
                    cachedObject.minDepth = 0;
                    object = bean;
                }
                bean.realmSet$gpsIndex(source.realmGet$gpsIndex());
                bean.realmSet$date(source.realmGet$date());
                bean.realmSet$lon(source.realmGet$lon());
                bean.realmSet$lat(source.realmGet$lat());
                bean.realmSet$height(source.realmGet$height());
                bean.realmSet$distance(source.realmGet$distance());
                bean.realmSet$pace(source.realmGet$pace());
            }
            return (E) clazz.cast(object);
        }
        // HeartRateBean copies eleven fields, down to second, in the same order as BOBean apart
        // from the reading itself.
        if (clazz.equals(HeartRateBean.class)) {
            com_dradanor_orunningplus_bean_HeartRateBeanRealmProxyInterface source = (HeartRateBean) realmObject;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_HeartRateBeanRealmProxy.expectedObjectSchemaInfo;
            if (maxDepth >= 0) {
                RealmObjectProxy.CacheData cachedObject = cache.get(source);
                HeartRateBean bean;
                if (cachedObject == null) {
                    bean = new HeartRateBean();
                    ((Map) cache).put(source, new RealmObjectProxy.CacheData<>(0, bean));
                    object = bean;
                } else {
                    if (cachedObject.minDepth <= 0) {
                        object = (HeartRateBean) cachedObject.object;
                        return (E) clazz.cast(object);
                    }
                    bean = (HeartRateBean) cachedObject.object;
                    cachedObject.minDepth = 0;
                    object = bean;
                }
                bean.realmSet$macAddress(source.realmGet$macAddress());
                bean.realmSet$heartrate(source.realmGet$heartrate());
                bean.realmSet$isHistory(source.realmGet$isHistory());
                bean.realmSet$date(source.realmGet$date());
                bean.realmSet$year(source.realmGet$year());
                bean.realmSet$month(source.realmGet$month());
                bean.realmSet$week(source.realmGet$week());
                bean.realmSet$day(source.realmGet$day());
                bean.realmSet$hour(source.realmGet$hour());
                bean.realmSet$minute(source.realmGet$minute());
                bean.realmSet$second(source.realmGet$second());
            }
            return (E) clazz.cast(object);
        }
        // LocalDialBean and PrefabDialBean copy the same seven fields, id through appDescribe, so
        // a field added to one model is easy to miss in the other.
        if (clazz.equals(LocalDialBean.class)) {
            com_dradanor_orunningplus_bean_LocalDialBeanRealmProxyInterface source = (LocalDialBean) realmObject;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_LocalDialBeanRealmProxy.expectedObjectSchemaInfo;
            if (maxDepth >= 0) {
                RealmObjectProxy.CacheData cachedObject = cache.get(source);
                LocalDialBean bean;
                if (cachedObject == null) {
                    bean = new LocalDialBean();
                    ((Map) cache).put(source, new RealmObjectProxy.CacheData<>(0, bean));
                    object = bean;
                } else {
                    if (cachedObject.minDepth <= 0) {
                        object = (LocalDialBean) cachedObject.object;
                        return (E) clazz.cast(object);
                    }
                    bean = (LocalDialBean) cachedObject.object;
                    cachedObject.minDepth = 0;
                    object = bean;
                }
                bean.realmSet$id(source.realmGet$id());
                bean.realmSet$adapterID(source.realmGet$adapterID());
                bean.realmSet$dialName(source.realmGet$dialName());
                bean.realmSet$dialSize(source.realmGet$dialSize());
                bean.realmSet$dialPreviewPath(source.realmGet$dialPreviewPath());
                bean.realmSet$filePath(source.realmGet$filePath());
                bean.realmSet$appDescribe(source.realmGet$appDescribe());
            }
            return (E) clazz.cast(object);
        }
        if (clazz.equals(LocalWeatherBean.class)) {
            com_dradanor_orunningplus_bean_LocalWeatherBeanRealmProxyInterface source = (LocalWeatherBean) realmObject;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_LocalWeatherBeanRealmProxy.expectedObjectSchemaInfo;
            if (maxDepth >= 0) {
                RealmObjectProxy.CacheData cachedObject = cache.get(source);
                LocalWeatherBean bean;
                if (cachedObject == null) {
                    bean = new LocalWeatherBean();
                    ((Map) cache).put(source, new RealmObjectProxy.CacheData<>(0, bean));
                    object = bean;
                } else {
                    if (cachedObject.minDepth <= 0) {
                        object = (LocalWeatherBean) cachedObject.object;
                        return (E) clazz.cast(object);
                    }
                    bean = (LocalWeatherBean) cachedObject.object;
                    cachedObject.minDepth = 0;
                    object = bean;
                }
                bean.realmSet$id(source.realmGet$id());
                bean.realmSet$currTemp(source.realmGet$currTemp());
                bean.realmSet$maxTemp(source.realmGet$maxTemp());
                bean.realmSet$minTemp(source.realmGet$minTemp());
                bean.realmSet$weatherCode(source.realmGet$weatherCode());
                bean.realmSet$cityName(source.realmGet$cityName());
                bean.realmSet$cityId(source.realmGet$cityId());
                bean.realmSet$countryName(source.realmGet$countryName());
                bean.realmSet$weatherName(source.realmGet$weatherName());
                bean.realmSet$weatherDescribe(source.realmGet$weatherDescribe());
                bean.realmSet$latitude(source.realmGet$latitude());
                bean.realmSet$longitude(source.realmGet$longitude());
                bean.realmSet$date(source.realmGet$date());
                bean.realmSet$isfuture(source.realmGet$isfuture());
            }
            return (E) clazz.cast(object);
        }
        // MenstruationBean copies nineteen fields: ten for the cycle settings followed by nine
        // with the pregnancy prefix.
        if (clazz.equals(MenstruationBean.class)) {
            com_dradanor_orunningplus_bean_MenstruationBeanRealmProxyInterface source = (MenstruationBean) realmObject;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_MenstruationBeanRealmProxy.expectedObjectSchemaInfo;
            if (maxDepth >= 0) {
                RealmObjectProxy.CacheData cachedObject = cache.get(source);
                MenstruationBean bean;
                if (cachedObject == null) {
                    bean = new MenstruationBean();
                    ((Map) cache).put(source, new RealmObjectProxy.CacheData<>(0, bean));
                    object = bean;
                } else {
                    if (cachedObject.minDepth <= 0) {
                        object = (MenstruationBean) cachedObject.object;
                        return (E) clazz.cast(object);
                    }
                    bean = (MenstruationBean) cachedObject.object;
                    cachedObject.minDepth = 0;
                    object = bean;
                }
                bean.realmSet$name(source.realmGet$name());
                bean.realmSet$watchRemind(source.realmGet$watchRemind());
                bean.realmSet$isOpen(source.realmGet$isOpen());
                bean.realmSet$period(source.realmGet$period());
                bean.realmSet$lastTimeMenstruation(source.realmGet$lastTimeMenstruation());
                bean.realmSet$startreminder(source.realmGet$startreminder());
                bean.realmSet$periodMenstruation(source.realmGet$periodMenstruation());
                bean.realmSet$endTime(source.realmGet$endTime());
                bean.realmSet$endHour(source.realmGet$endHour());
                bean.realmSet$endMinute(source.realmGet$endMinute());
                bean.realmSet$pregnancyLastTimeMenstruation(source.realmGet$pregnancyLastTimeMenstruation());
                bean.realmSet$pregnancyWatchRemind(source.realmGet$pregnancyWatchRemind());
                bean.realmSet$pregnancyIsOpen(source.realmGet$pregnancyIsOpen());
                bean.realmSet$pregnancyDueDate(source.realmGet$pregnancyDueDate());
                bean.realmSet$pregnancyDueDateReminder(source.realmGet$pregnancyDueDateReminder());
                bean.realmSet$pregnancyReminder(source.realmGet$pregnancyReminder());
                bean.realmSet$pregnancyEndTime(source.realmGet$pregnancyEndTime());
                bean.realmSet$pregnancyEndHour(source.realmGet$pregnancyEndHour());
                bean.realmSet$pregnancyEndMinute(source.realmGet$pregnancyEndMinute());
            }
            return (E) clazz.cast(object);
        }
        // Same rules as the other classes, written as one if-chain. A cached copy at minDepth 0 or
        // less is returned without touching pkg or isOpen, and only a new or deeper copy has them
        // set.
        if (clazz.equals(NotificationBean.class)) {
            com_dradanor_orunningplus_bean_NotificationBeanRealmProxyInterface source = (NotificationBean) realmObject;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_NotificationBeanRealmProxy.expectedObjectSchemaInfo;
            if (maxDepth >= 0) {
                RealmObjectProxy.CacheData cachedObject = cache.get(source);
                NotificationBean bean;
                if (cachedObject == null) {
                    bean = new NotificationBean();
                    ((Map) cache).put(source, new RealmObjectProxy.CacheData<>(0, bean));
                    object = bean;
                    bean.realmSet$pkg(source.realmGet$pkg());
                    bean.realmSet$isOpen(source.realmGet$isOpen());
                } else if (cachedObject.minDepth <= 0) {
                    object = (NotificationBean) cachedObject.object;
                } else {
                    bean = (NotificationBean) cachedObject.object;
                    cachedObject.minDepth = 0;
                    object = bean;
                    bean.realmSet$pkg(source.realmGet$pkg());
                    bean.realmSet$isOpen(source.realmGet$isOpen());
                }
            }
            return (E) clazz.cast(object);
        }
        if (clazz.equals(PrefabDialBean.class)) {
            com_dradanor_orunningplus_bean_PrefabDialBeanRealmProxyInterface source = (PrefabDialBean) realmObject;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_PrefabDialBeanRealmProxy.expectedObjectSchemaInfo;
            if (maxDepth >= 0) {
                RealmObjectProxy.CacheData cachedObject = cache.get(source);
                PrefabDialBean bean;
                if (cachedObject == null) {
                    bean = new PrefabDialBean();
                    ((Map) cache).put(source, new RealmObjectProxy.CacheData<>(0, bean));
                    object = bean;
                } else {
                    if (cachedObject.minDepth <= 0) {
                        object = (PrefabDialBean) cachedObject.object;
                        return (E) clazz.cast(object);
                    }
                    bean = (PrefabDialBean) cachedObject.object;
                    cachedObject.minDepth = 0;
                    object = bean;
                }
                bean.realmSet$id(source.realmGet$id());
                bean.realmSet$adapterID(source.realmGet$adapterID());
                bean.realmSet$dialName(source.realmGet$dialName());
                bean.realmSet$dialSize(source.realmGet$dialSize());
                bean.realmSet$dialPreviewPath(source.realmGet$dialPreviewPath());
                bean.realmSet$filePath(source.realmGet$filePath());
                bean.realmSet$appDescribe(source.realmGet$appDescribe());
            }
            return (E) clazz.cast(object);
        }
        // PressureBean copies only four fields: id, macAddress, pressureValue and date.
        if (clazz.equals(PressureBean.class)) {
            com_dradanor_orunningplus_bean_PressureBeanRealmProxyInterface source = (PressureBean) realmObject;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_PressureBeanRealmProxy.expectedObjectSchemaInfo;
            if (maxDepth >= 0) {
                RealmObjectProxy.CacheData cachedObject = cache.get(source);
                PressureBean bean;
                if (cachedObject == null) {
                    bean = new PressureBean();
                    ((Map) cache).put(source, new RealmObjectProxy.CacheData<>(0, bean));
                    object = bean;
                } else {
                    if (cachedObject.minDepth <= 0) {
                        object = (PressureBean) cachedObject.object;
                        return (E) clazz.cast(object);
                    }
                    bean = (PressureBean) cachedObject.object;
                    cachedObject.minDepth = 0;
                    object = bean;
                }
                bean.realmSet$id(source.realmGet$id());
                bean.realmSet$macAddress(source.realmGet$macAddress());
                bean.realmSet$pressureValue(source.realmGet$pressureValue());
                bean.realmSet$date(source.realmGet$date());
            }
            return (E) clazz.cast(object);
        }
        // RemindBean copies eleven fields. The accessor for Interval starts with a capital letter
        // and is used exactly as declared.
        if (clazz.equals(RemindBean.class)) {
            com_dradanor_orunningplus_bean_RemindBeanRealmProxyInterface source = (RemindBean) realmObject;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_RemindBeanRealmProxy.expectedObjectSchemaInfo;
            if (maxDepth >= 0) {
                RealmObjectProxy.CacheData cachedObject = cache.get(source);
                RemindBean bean;
                if (cachedObject == null) {
                    bean = new RemindBean();
                    ((Map) cache).put(source, new RealmObjectProxy.CacheData<>(0, bean));
                    object = bean;
                } else {
                    if (cachedObject.minDepth <= 0) {
                        object = (RemindBean) cachedObject.object;
                        return (E) clazz.cast(object);
                    }
                    bean = (RemindBean) cachedObject.object;
                    cachedObject.minDepth = 0;
                    object = bean;
                }
                bean.realmSet$bleMac(source.realmGet$bleMac());
                bean.realmSet$remind(source.realmGet$remind());
                bean.realmSet$type(source.realmGet$type());
                bean.realmSet$open(source.realmGet$open());
                bean.realmSet$startHour(source.realmGet$startHour());
                bean.realmSet$startMinute(source.realmGet$startMinute());
                bean.realmSet$endHour(source.realmGet$endHour());
                bean.realmSet$endMinute(source.realmGet$endMinute());
                bean.realmSet$repeat(source.realmGet$repeat());
                bean.realmSet$Interval(source.realmGet$Interval());
                bean.realmSet$threshold(source.realmGet$threshold());
            }
            return (E) clazz.cast(object);
        }
        // SleepBean copies fourteen fields, from macAddress to subTime.
        if (clazz.equals(SleepBean.class)) {
            com_dradanor_orunningplus_bean_SleepBeanRealmProxyInterface source = (SleepBean) realmObject;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_SleepBeanRealmProxy.expectedObjectSchemaInfo;
            if (maxDepth >= 0) {
                RealmObjectProxy.CacheData cachedObject = cache.get(source);
                SleepBean bean;
                if (cachedObject == null) {
                    bean = new SleepBean();
                    ((Map) cache).put(source, new RealmObjectProxy.CacheData<>(0, bean));
                    object = bean;
                } else {
                    if (cachedObject.minDepth <= 0) {
                        object = (SleepBean) cachedObject.object;
                        return (E) clazz.cast(object);
                    }
                    bean = (SleepBean) cachedObject.object;
                    cachedObject.minDepth = 0;
                    object = bean;
                }
                bean.realmSet$macAddress(source.realmGet$macAddress());
                bean.realmSet$date(source.realmGet$date());
                bean.realmSet$subsection(source.realmGet$subsection());
                bean.realmSet$year(source.realmGet$year());
                bean.realmSet$month(source.realmGet$month());
                bean.realmSet$week(source.realmGet$week());
                bean.realmSet$day(source.realmGet$day());
                bean.realmSet$hour(source.realmGet$hour());
                bean.realmSet$minute(source.realmGet$minute());
                bean.realmSet$sleepMode(source.realmGet$sleepMode());
                bean.realmSet$light(source.realmGet$light());
                bean.realmSet$deep(source.realmGet$deep());
                bean.realmSet$sober(source.realmGet$sober());
                bean.realmSet$subTime(source.realmGet$subTime());
            }
            return (E) clazz.cast(object);
        }
        // SportBean copies twenty-nine fields, the largest set here, so it is the easiest list to
        // get out of step with the model.
        if (clazz.equals(SportBean.class)) {
            com_dradanor_orunningplus_bean_SportBeanRealmProxyInterface source = (SportBean) realmObject;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_SportBeanRealmProxy.expectedObjectSchemaInfo;
            if (maxDepth >= 0) {
                RealmObjectProxy.CacheData cachedObject = cache.get(source);
                SportBean bean;
                if (cachedObject == null) {
                    bean = new SportBean();
                    ((Map) cache).put(source, new RealmObjectProxy.CacheData<>(0, bean));
                    object = bean;
                } else {
                    if (cachedObject.minDepth <= 0) {
                        object = (SportBean) cachedObject.object;
                        return (E) clazz.cast(object);
                    }
                    bean = (SportBean) cachedObject.object;
                    cachedObject.minDepth = 0;
                    object = bean;
                }
                bean.realmSet$id(source.realmGet$id());
                bean.realmSet$macAddress(source.realmGet$macAddress());
                bean.realmSet$date(source.realmGet$date());
                bean.realmSet$model(source.realmGet$model());
                bean.realmSet$time(source.realmGet$time());
                bean.realmSet$sportTime(source.realmGet$sportTime());
                bean.realmSet$step(source.realmGet$step());
                bean.realmSet$calories(source.realmGet$calories());
                bean.realmSet$distance(source.realmGet$distance());
                bean.realmSet$location(source.realmGet$location());
                bean.realmSet$maxHeart(source.realmGet$maxHeart());
                bean.realmSet$avgHeart(source.realmGet$avgHeart());
                bean.realmSet$minHeart(source.realmGet$minHeart());
                bean.realmSet$maxFrequency(source.realmGet$maxFrequency());
                bean.realmSet$avgFrequency(source.realmGet$avgFrequency());
                bean.realmSet$minFrequency(source.realmGet$minFrequency());
                bean.realmSet$maxPace(source.realmGet$maxPace());
                bean.realmSet$avgPace(source.realmGet$avgPace());
                bean.realmSet$minPace(source.realmGet$minPace());
                bean.realmSet$heartArray(source.realmGet$heartArray());
                bean.realmSet$paceArray(source.realmGet$paceArray());
                bean.realmSet$frequencyArray(source.realmGet$frequencyArray());
                bean.realmSet$altitudeArray(source.realmGet$altitudeArray());
                bean.realmSet$speedArray(source.realmGet$speedArray());
                bean.realmSet$year(source.realmGet$year());
                bean.realmSet$month(source.realmGet$month());
                bean.realmSet$day(source.realmGet$day());
                bean.realmSet$week(source.realmGet$week());
                bean.realmSet$deviceType(source.realmGet$deviceType());
            }
            return (E) clazz.cast(object);
        }
        // SportHrBean, SportKilometerBean, SportStepBean and SportSwimBean each begin with index
        // and copy between four and seven fields.
        if (clazz.equals(SportHrBean.class)) {
            com_dradanor_orunningplus_bean_SportHrBeanRealmProxyInterface source = (SportHrBean) realmObject;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_SportHrBeanRealmProxy.expectedObjectSchemaInfo;
            if (maxDepth >= 0) {
                RealmObjectProxy.CacheData cachedObject = cache.get(source);
                SportHrBean bean;
                if (cachedObject == null) {
                    bean = new SportHrBean();
                    ((Map) cache).put(source, new RealmObjectProxy.CacheData<>(0, bean));
                    object = bean;
                } else {
                    if (cachedObject.minDepth <= 0) {
                        object = (SportHrBean) cachedObject.object;
                        return (E) clazz.cast(object);
                    }
                    bean = (SportHrBean) cachedObject.object;
                    cachedObject.minDepth = 0;
                    object = bean;
                }
                bean.realmSet$index(source.realmGet$index());
                bean.realmSet$startTime(source.realmGet$startTime());
                bean.realmSet$consumeTime(source.realmGet$consumeTime());
                bean.realmSet$value(source.realmGet$value());
            }
            return (E) clazz.cast(object);
        }
        if (clazz.equals(SportKilometerBean.class)) {
            com_dradanor_orunningplus_bean_SportKilometerBeanRealmProxyInterface source = (SportKilometerBean) realmObject;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_SportKilometerBeanRealmProxy.expectedObjectSchemaInfo;
            if (maxDepth >= 0) {
                RealmObjectProxy.CacheData cachedObject = cache.get(source);
                SportKilometerBean bean;
                if (cachedObject == null) {
                    bean = new SportKilometerBean();
                    ((Map) cache).put(source, new RealmObjectProxy.CacheData<>(0, bean));
                    object = bean;
                } else {
                    if (cachedObject.minDepth <= 0) {
                        object = (SportKilometerBean) cachedObject.object;
                        return (E) clazz.cast(object);
                    }
                    bean = (SportKilometerBean) cachedObject.object;
                    cachedObject.minDepth = 0;
                    object = bean;
                }
                bean.realmSet$index(source.realmGet$index());
                bean.realmSet$time(source.realmGet$time());
                bean.realmSet$lon(source.realmGet$lon());
                bean.realmSet$lat(source.realmGet$lat());
                bean.realmSet$kmOfSteps(source.realmGet$kmOfSteps());
            }
            return (E) clazz.cast(object);
        }
        if (clazz.equals(SportStepBean.class)) {
            com_dradanor_orunningplus_bean_SportStepBeanRealmProxyInterface source = (SportStepBean) realmObject;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_SportStepBeanRealmProxy.expectedObjectSchemaInfo;
            if (maxDepth >= 0) {
                RealmObjectProxy.CacheData cachedObject = cache.get(source);
                SportStepBean bean;
                if (cachedObject == null) {
                    bean = new SportStepBean();
                    ((Map) cache).put(source, new RealmObjectProxy.CacheData<>(0, bean));
                    object = bean;
                } else {
                    if (cachedObject.minDepth <= 0) {
                        object = (SportStepBean) cachedObject.object;
                        return (E) clazz.cast(object);
                    }
                    bean = (SportStepBean) cachedObject.object;
                    cachedObject.minDepth = 0;
                    object = bean;
                }
                bean.realmSet$index(source.realmGet$index());
                bean.realmSet$startTime(source.realmGet$startTime());
                bean.realmSet$consumeTime(source.realmGet$consumeTime());
                bean.realmSet$step(source.realmGet$step());
                bean.realmSet$distance(source.realmGet$distance());
            }
            return (E) clazz.cast(object);
        }
        if (clazz.equals(SportSwimBean.class)) {
            com_dradanor_orunningplus_bean_SportSwimBeanRealmProxyInterface source = (SportSwimBean) realmObject;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_SportSwimBeanRealmProxy.expectedObjectSchemaInfo;
            if (maxDepth >= 0) {
                RealmObjectProxy.CacheData cachedObject = cache.get(source);
                SportSwimBean bean;
                if (cachedObject == null) {
                    bean = new SportSwimBean();
                    ((Map) cache).put(source, new RealmObjectProxy.CacheData<>(0, bean));
                    object = bean;
                } else {
                    if (cachedObject.minDepth <= 0) {
                        object = (SportSwimBean) cachedObject.object;
                        return (E) clazz.cast(object);
                    }
                    bean = (SportSwimBean) cachedObject.object;
                    cachedObject.minDepth = 0;
                    object = bean;
                }
                bean.realmSet$index(source.realmGet$index());
                bean.realmSet$time(source.realmGet$time());
                bean.realmSet$backstrokeCount(source.realmGet$backstrokeCount());
                bean.realmSet$breaststrokeCount(source.realmGet$breaststrokeCount());
                bean.realmSet$butterflyCount(source.realmGet$butterflyCount());
                bean.realmSet$freestyleCount(source.realmGet$freestyleCount());
                bean.realmSet$medleyCount(source.realmGet$medleyCount());
            }
            return (E) clazz.cast(object);
        }
        // StepBean copies eleven fields.
        if (clazz.equals(StepBean.class)) {
            com_dradanor_orunningplus_bean_StepBeanRealmProxyInterface source = (StepBean) realmObject;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_StepBeanRealmProxy.expectedObjectSchemaInfo;
            if (maxDepth >= 0) {
                RealmObjectProxy.CacheData cachedObject = cache.get(source);
                StepBean bean;
                if (cachedObject == null) {
                    bean = new StepBean();
                    ((Map) cache).put(source, new RealmObjectProxy.CacheData<>(0, bean));
                    object = bean;
                } else {
                    if (cachedObject.minDepth <= 0) {
                        object = (StepBean) cachedObject.object;
                        return (E) clazz.cast(object);
                    }
                    bean = (StepBean) cachedObject.object;
                    cachedObject.minDepth = 0;
                    object = bean;
                }
                bean.realmSet$macAddress(source.realmGet$macAddress());
                bean.realmSet$step(source.realmGet$step());
                bean.realmSet$distance(source.realmGet$distance());
                bean.realmSet$calorie(source.realmGet$calorie());
                bean.realmSet$isHistory(source.realmGet$isHistory());
                bean.realmSet$date(source.realmGet$date());
                bean.realmSet$week(source.realmGet$week());
                bean.realmSet$year(source.realmGet$year());
                bean.realmSet$month(source.realmGet$month());
                bean.realmSet$day(source.realmGet$day());
                bean.realmSet$hour(source.realmGet$hour());
            }
            return (E) clazz.cast(object);
        }
        // TempBean copies eleven fields, the same date and time set as BOBean with temp in place
        // of the reading.
        if (clazz.equals(TempBean.class)) {
            com_dradanor_orunningplus_bean_TempBeanRealmProxyInterface source = (TempBean) realmObject;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_TempBeanRealmProxy.expectedObjectSchemaInfo;
            if (maxDepth >= 0) {
                RealmObjectProxy.CacheData cachedObject = cache.get(source);
                TempBean bean;
                if (cachedObject == null) {
                    bean = new TempBean();
                    ((Map) cache).put(source, new RealmObjectProxy.CacheData<>(0, bean));
                    object = bean;
                } else {
                    if (cachedObject.minDepth <= 0) {
                        object = (TempBean) cachedObject.object;
                        return (E) clazz.cast(object);
                    }
                    bean = (TempBean) cachedObject.object;
                    cachedObject.minDepth = 0;
                    object = bean;
                }
                bean.realmSet$macAddress(source.realmGet$macAddress());
                bean.realmSet$temp(source.realmGet$temp());
                bean.realmSet$isHistory(source.realmGet$isHistory());
                bean.realmSet$date(source.realmGet$date());
                bean.realmSet$year(source.realmGet$year());
                bean.realmSet$month(source.realmGet$month());
                bean.realmSet$week(source.realmGet$week());
                bean.realmSet$day(source.realmGet$day());
                bean.realmSet$hour(source.realmGet$hour());
                bean.realmSet$minute(source.realmGet$minute());
                bean.realmSet$second(source.realmGet$second());
            }
            return (E) clazz.cast(object);
        }
        // UserInfo copies fifteen fields, from name to runningStride.
        if (clazz.equals(UserInfo.class)) {
            com_dradanor_orunningplus_bean_UserInfoRealmProxyInterface source = (UserInfo) realmObject;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_UserInfoRealmProxy.expectedObjectSchemaInfo;
            if (maxDepth >= 0) {
                RealmObjectProxy.CacheData cachedObject = cache.get(source);
                UserInfo info;
                if (cachedObject == null) {
                    info = new UserInfo();
                    ((Map) cache).put(source, new RealmObjectProxy.CacheData<>(0, info));
                    object = info;
                } else {
                    if (cachedObject.minDepth <= 0) {
                        object = (UserInfo) cachedObject.object;
                        return (E) clazz.cast(object);
                    }
                    info = (UserInfo) cachedObject.object;
                    cachedObject.minDepth = 0;
                    object = info;
                }
                info.realmSet$name(source.realmGet$name());
                info.realmSet$iconPath(source.realmGet$iconPath());
                info.realmSet$gender(source.realmGet$gender());
                info.realmSet$birthday(source.realmGet$birthday());
                info.realmSet$weight(source.realmGet$weight());
                info.realmSet$height(source.realmGet$height());
                info.realmSet$bloodPressure(source.realmGet$bloodPressure());
                info.realmSet$stepGoal(source.realmGet$stepGoal());
                info.realmSet$distanceGoal(source.realmGet$distanceGoal());
                info.realmSet$caloriesGoal(source.realmGet$caloriesGoal());
                info.realmSet$sleepGoal(source.realmGet$sleepGoal());
                info.realmSet$latitude(source.realmGet$latitude());
                info.realmSet$longitude(source.realmGet$longitude());
                info.realmSet$walkingStride(source.realmGet$walkingStride());
                info.realmSet$runningStride(source.realmGet$runningStride());
            }
            return (E) clazz.cast(object);
        }
        // copyOrUpdate delegates WeightBean to its proxy, while its detached copy is built inline
        // here with ten fields.
        if (clazz.equals(WeightBean.class)) {
            com_dradanor_orunningplus_bean_WeightBeanRealmProxyInterface source = (WeightBean) realmObject;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_WeightBeanRealmProxy.expectedObjectSchemaInfo;
            if (maxDepth >= 0) {
                RealmObjectProxy.CacheData cachedObject = cache.get(source);
                WeightBean bean;
                if (cachedObject == null) {
                    bean = new WeightBean();
                    ((Map) cache).put(source, new RealmObjectProxy.CacheData<>(0, bean));
                    object = bean;
                } else {
                    if (cachedObject.minDepth <= 0) {
                        object = (WeightBean) cachedObject.object;
                        return (E) clazz.cast(object);
                    }
                    bean = (WeightBean) cachedObject.object;
                    cachedObject.minDepth = 0;
                    object = bean;
                }
                bean.realmSet$id(source.realmGet$id());
                bean.realmSet$macAddress(source.realmGet$macAddress());
                bean.realmSet$weightValue(source.realmGet$weightValue());
                bean.realmSet$date(source.realmGet$date());
                bean.realmSet$year(source.realmGet$year());
                bean.realmSet$month(source.realmGet$month());
                bean.realmSet$day(source.realmGet$day());
                bean.realmSet$hour(source.realmGet$hour());
                bean.realmSet$minute(source.realmGet$minute());
                bean.realmSet$week(source.realmGet$week());
            }
            return (E) clazz.cast(object);
        }
        // ZdDialCustomEntity is handed to the proxy's static createDetachedCopy with a starting
        // depth of 0 and the caller's maxDepth. That proxy method applies the depth and cache
        // rules itself.
        if (clazz.equals(ZdDialCustomEntity.class)) {
            return (E) clazz.cast(com_dradanor_orunningplus_bean_ZdDialCustomEntityRealmProxy.createDetachedCopy((ZdDialCustomEntity) realmObject,
                    0, maxDepth, cache));
        }
        // ZdDialEntity is copied inline with six fields, id through dialType.
        if (clazz.equals(ZdDialEntity.class)) {
            com_dradanor_orunningplus_bean_ZdDialEntityRealmProxyInterface source = (ZdDialEntity) realmObject;
            OsObjectSchemaInfo schemaInfo = com_dradanor_orunningplus_bean_ZdDialEntityRealmProxy.expectedObjectSchemaInfo;
            if (maxDepth >= 0) {
                RealmObjectProxy.CacheData cachedObject = cache.get(source);
                ZdDialEntity entity;
                if (cachedObject == null) {
                    entity = new ZdDialEntity();
                    ((Map) cache).put(source, new RealmObjectProxy.CacheData<>(0, entity));
                    object = entity;
                } else {
                    if (cachedObject.minDepth <= 0) {
                        object = (ZdDialEntity) cachedObject.object;
                        return (E) clazz.cast(object);
                    }
                    entity = (ZdDialEntity) cachedObject.object;
                    cachedObject.minDepth = 0;
                    object = entity;
                }
                entity.realmSet$id(source.realmGet$id());
                entity.realmSet$macAddress(source.realmGet$macAddress());
                entity.realmSet$userId(source.realmGet$userId());
                entity.realmSet$dialId(source.realmGet$dialId());
                entity.realmSet$dialPreViewImg(source.realmGet$dialPreViewImg());
                entity.realmSet$dialType(source.realmGet$dialType());
            }
            return (E) clazz.cast(object);
        }
        // ZdDialInfo is delegated in the same way as ZdDialCustomEntity.
        if (clazz.equals(ZdDialInfo.class)) {
            return (E) clazz.cast(com_dradanor_orunningplus_bean_ZdDialInfoRealmProxy.createDetachedCopy((ZdDialInfo) realmObject, 0, maxDepth, cache));
        }
        // Any class that is not MenstruationHistoryBean has failed every branch above and ends
        // here with getMissingProxyClassException.
        if (!clazz.equals(MenstruationHistoryBean.class)) {
            throw getMissingProxyClassException(clazz);
        }
        return (E) clazz.cast(com_dradanor_orunningplus_function_womensHealth_history_MenstruationHistoryBeanRealmProxy.createDetachedCopy((MenstruationHistoryBean) realmObject,
                0, maxDepth, cache));
    }

    /**
     * Pairs each of the 31 model classes with the schema its proxy expects. A new map is built on
     * every call.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // The capacity of 31 matches the 31 entries put below. The map is fresh for each call, so
        // a caller's changes do not affect later calls.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(31);
        map.put(com.dradanor.orunningplus.bean.BOBean.class, io.realm.com_dradanor_orunningplus_bean_BOBeanRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.BPBean.class, io.realm.com_dradanor_orunningplus_bean_BPBeanRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.ContactBean.class, io.realm.com_dradanor_orunningplus_bean_ContactBeanRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.DataColorBean.class, io.realm.com_dradanor_orunningplus_bean_DataColorBeanRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.DeviceInfo.class, io.realm.com_dradanor_orunningplus_bean_DeviceInfoRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.ECGBean.class, io.realm.com_dradanor_orunningplus_bean_ECGBeanRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.FreshPressureBean.class, io.realm.com_dradanor_orunningplus_bean_FreshPressureBeanRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.GoogleDirveSynBean.class, io.realm.com_dradanor_orunningplus_bean_GoogleDirveSynBeanRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.GpsBean.class, io.realm.com_dradanor_orunningplus_bean_GpsBeanRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.HeartRateBean.class, io.realm.com_dradanor_orunningplus_bean_HeartRateBeanRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.LocalDialBean.class, io.realm.com_dradanor_orunningplus_bean_LocalDialBeanRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.LocalWeatherBean.class, io.realm.com_dradanor_orunningplus_bean_LocalWeatherBeanRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.MenstruationBean.class, io.realm.com_dradanor_orunningplus_bean_MenstruationBeanRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.NotificationBean.class, io.realm.com_dradanor_orunningplus_bean_NotificationBeanRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.PrefabDialBean.class, io.realm.com_dradanor_orunningplus_bean_PrefabDialBeanRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.PressureBean.class, io.realm.com_dradanor_orunningplus_bean_PressureBeanRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.RemindBean.class, io.realm.com_dradanor_orunningplus_bean_RemindBeanRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.SleepBean.class, io.realm.com_dradanor_orunningplus_bean_SleepBeanRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.SportBean.class, io.realm.com_dradanor_orunningplus_bean_SportBeanRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.SportHrBean.class, io.realm.com_dradanor_orunningplus_bean_SportHrBeanRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.SportKilometerBean.class, io.realm.com_dradanor_orunningplus_bean_SportKilometerBeanRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.SportStepBean.class, io.realm.com_dradanor_orunningplus_bean_SportStepBeanRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.SportSwimBean.class, io.realm.com_dradanor_orunningplus_bean_SportSwimBeanRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.StepBean.class, io.realm.com_dradanor_orunningplus_bean_StepBeanRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.TempBean.class, io.realm.com_dradanor_orunningplus_bean_TempBeanRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.UserInfo.class, io.realm.com_dradanor_orunningplus_bean_UserInfoRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.WeightBean.class, io.realm.com_dradanor_orunningplus_bean_WeightBeanRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.ZdDialCustomEntity.class, io.realm.com_dradanor_orunningplus_bean_ZdDialCustomEntityRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.ZdDialEntity.class, io.realm.com_dradanor_orunningplus_bean_ZdDialEntityRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.bean.ZdDialInfo.class, io.realm.com_dradanor_orunningplus_bean_ZdDialInfoRealmProxy.expectedObjectSchemaInfo);
        map.put(com.dradanor.orunningplus.function.womensHealth.history.MenstruationHistoryBean.class, io.realm.com_dradanor_orunningplus_function_womensHealth_history_MenstruationHistoryBeanRealmProxy.expectedObjectSchemaInfo);
        return map;
    }

    /**
     * Returns the shared, unmodifiable MODEL_CLASSES rather than a copy, so nothing outside this
     * class can change which models are served.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Returns a class's simple name as a fixed literal. Example: MenstruationHistoryBean.class
     * gives "MenstruationHistoryBean", without its package. Because these are literals rather than
     * getSimpleName, renaming a model class leaves its string unchanged until it is edited here.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        if (clazz.equals(com.dradanor.orunningplus.bean.BOBean.class)) {
            return "BOBean";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.BPBean.class)) {
            return "BPBean";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.ContactBean.class)) {
            return "ContactBean";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.DataColorBean.class)) {
            return "DataColorBean";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.DeviceInfo.class)) {
            return "DeviceInfo";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.ECGBean.class)) {
            return "ECGBean";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.FreshPressureBean.class)) {
            return "FreshPressureBean";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.GoogleDirveSynBean.class)) {
            return "GoogleDirveSynBean";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.GpsBean.class)) {
            return "GpsBean";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.HeartRateBean.class)) {
            return "HeartRateBean";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.LocalDialBean.class)) {
            return "LocalDialBean";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.LocalWeatherBean.class)) {
            return "LocalWeatherBean";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.MenstruationBean.class)) {
            return "MenstruationBean";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.NotificationBean.class)) {
            return "NotificationBean";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.PrefabDialBean.class)) {
            return "PrefabDialBean";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.PressureBean.class)) {
            return "PressureBean";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.RemindBean.class)) {
            return "RemindBean";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.SleepBean.class)) {
            return "SleepBean";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.SportBean.class)) {
            return "SportBean";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.SportHrBean.class)) {
            return "SportHrBean";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.SportKilometerBean.class)) {
            return "SportKilometerBean";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.SportStepBean.class)) {
            return "SportStepBean";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.SportSwimBean.class)) {
            return "SportSwimBean";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.StepBean.class)) {
            return "StepBean";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.TempBean.class)) {
            return "TempBean";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.UserInfo.class)) {
            return "UserInfo";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.WeightBean.class)) {
            return "WeightBean";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.ZdDialCustomEntity.class)) {
            return "ZdDialCustomEntity";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.ZdDialEntity.class)) {
            return "ZdDialEntity";
        }
        if (clazz.equals(com.dradanor.orunningplus.bean.ZdDialInfo.class)) {
            return "ZdDialInfo";
        }
        if (clazz.equals(com.dradanor.orunningplus.function.womensHealth.history.MenstruationHistoryBean.class)) {
            return "MenstruationHistoryBean";
        }
        // An unlisted class, including a proxy class passed in place of its model class, throws
        // here rather than returning a name.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Wraps an existing row in a managed proxy. The realm, row, column info, default-value flag
     * and exclusion list are placed in this thread's context. The proxy for clazz is then
     * constructed and binds to them, and the context is cleared in finally.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFieldNames) {
        // The same per-thread context used by copyOrUpdate. This method fills it and clears it
        // itself, so it is empty again whenever the method returns or throws.
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        try {
            // set runs before the null check on clazz, so the context is filled even for a null
            // class. The finally block still clears it before the NullPointerException propagates.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFieldNames);
            Objects.requireNonNull(clazz, "A class extending RealmObject must be provided");

            // Unlike copyOrUpdate, nothing here takes a superclass, so clazz must be the model
            // class itself; a proxy class matches no branch.
            if (clazz.equals(com.dradanor.orunningplus.bean.BOBean.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_BOBeanRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.BPBean.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_BPBeanRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.ContactBean.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_ContactBeanRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.DataColorBean.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_DataColorBeanRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.DeviceInfo.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_DeviceInfoRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.ECGBean.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_ECGBeanRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.FreshPressureBean.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_FreshPressureBeanRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.GoogleDirveSynBean.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_GoogleDirveSynBeanRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.GpsBean.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_GpsBeanRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.HeartRateBean.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_HeartRateBeanRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.LocalDialBean.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_LocalDialBeanRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.LocalWeatherBean.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_LocalWeatherBeanRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.MenstruationBean.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_MenstruationBeanRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.NotificationBean.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_NotificationBeanRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.PrefabDialBean.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_PrefabDialBeanRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.PressureBean.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_PressureBeanRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.RemindBean.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_RemindBeanRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.SleepBean.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_SleepBeanRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.SportBean.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_SportBeanRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.SportHrBean.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_SportHrBeanRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.SportKilometerBean.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_SportKilometerBeanRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.SportStepBean.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_SportStepBeanRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.SportSwimBean.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_SportSwimBeanRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.StepBean.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_StepBeanRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.TempBean.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_TempBeanRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.UserInfo.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_UserInfoRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.WeightBean.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_WeightBeanRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.ZdDialCustomEntity.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_ZdDialCustomEntityRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.ZdDialEntity.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_ZdDialEntityRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.bean.ZdDialInfo.class)) {
                return clazz.cast(new com_dradanor_orunningplus_bean_ZdDialInfoRealmProxy());
            } else if (clazz.equals(com.dradanor.orunningplus.function.womensHealth.history.MenstruationHistoryBean.class)) {
                return clazz.cast(new com_dradanor_orunningplus_function_womensHealth_history_MenstruationHistoryBeanRealmProxy());
            } else {
                // An unknown class throws from inside the try, so the finally below still clears
                // the context set above.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing after every outcome means a failed call leaves no row or realm behind on
            // this thread's context for the next proxy to pick up.
            objectContext.clear();
        }
    }

    /**
     * Returns a constant true to the Realm runtime; nothing here varies the answer by model class
     * or by call.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
