/*
 * Keeps the SDK's captured events (touch, system, log, notification, network, activity and
 * console) and its chat data (tickets, users, chat messages and participants) in one SQLite
 * database, and builds the schema either at once in onCreate or step by step in onUpgrade.
 * Single-event inserts write one row and then trim the table by timestamp, and the list methods
 * map the rows back into model objects. Ticket, user, chat message and participant writes call
 * toggle on one of four dbObservables flows, and the observe methods map those same flows to fresh
 * queries, so a write must toggle the flow its readers map. The database methods catch exceptions,
 * log them and return an empty list, null or nothing.
 */
package com.syvinor.shake.internal

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.syvinor.shake.internal.FlowExtensions.toggle
import com.syvinor.shake.internal.data.db.models.DbChatMessage
import com.syvinor.shake.internal.data.db.models.DbChatParticipant
import com.syvinor.shake.internal.data.db.models.DbTicket
import com.syvinor.shake.internal.data.db.models.DbUser
import com.syvinor.shake.internal.domain.models.ActivityEvent
import com.syvinor.shake.internal.domain.models.ConsoleLogEvent
import com.syvinor.shake.internal.domain.models.LogEvent
import com.syvinor.shake.internal.domain.models.NetworkRequest
import com.syvinor.shake.internal.domain.models.NotificationEventResource
import com.syvinor.shake.internal.domain.models.SystemEvent
import com.syvinor.shake.internal.domain.models.TouchEvent
import com.syvinor.shake.internal.utils.DBUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

/**
 * SQLiteOpenHelper compares DATABASE_VERSION with the stored version on first open to decide
 * between onCreate and onUpgrade. dbObservables supplies the flows that the write methods toggle
 * and the observe methods map.
 */
internal class ShakeDatabaseHelper(context: Context, private val dbObservables: DbChangeSignals) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION), ShakeDao {
    /**
     * This is the table behind insertActivityEvent and listActivityEvents, and an activity's name
     * is stored in its view_controller column.
     */
    private fun createViewControllerHistoryEvents(db: SQLiteDatabase) {
        val createViewControllerHistoryEvents =
            "CREATE TABLE view_controller_history_events (" +
                    "id INTEGER PRIMARY KEY, " +
                    "view_controller TEXT, " +
                    "method TEXT, " +
                    "timestamp TEXT)"
        db.execSQL(createViewControllerHistoryEvents)
    }

    /**
     * Version 10 adds tickets and users. The tickets table made here has the full current schema,
     * and migrateTo11 then drops it and replaces it with the five-column layout.
     */
    private fun migrateTo10(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 10) {
            createTicketsTable(db)
            createUsersTable(db)
        }
    }

    /**
     * Created both by migrateTo11 and by onCreate. Rows are keyed by a text id.
     */
    private fun createBrandingTable(db: SQLiteDatabase) {
        val createBrandingTable =
            "CREATE TABLE branding (" +
                    "id TEXT PRIMARY KEY, " +
                    "color TEXT, " +
                    "slogan TEXT)"
        db.execSQL(createBrandingTable)
    }

    /**
     * For a database older than 11 this adds branding and replaces tickets with the five-column
     * schema. Because such a database is also older than 12, migrateTo12 drops tickets again right
     * after, so the upgraded table ends up with the full createTicketsTable schema.
     */
    private fun migrateTo11(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 11) {
            createBrandingTable(db)
            recreateTicketsTable(db)
        }
    }

    /**
     * The column is TEXT and the argument is bound as a string, so rows are removed by string
     * comparison. That matches time order only while every timestamp uses one fixed-width,
     * most-significant-first format.
     */
    private fun deleteRowsOlderThan(tableName: String, dateTime: String) {
        val db = this.writableDatabase
        db.delete(tableName, "timestamp < ?", arrayOf(dateTime))
    }

    /**
     * Message ids are text primary keys, so the CONFLICT_REPLACE inserts overwrite a message with
     * the same id instead of adding a second row. ticket_id points at tickets.id without a foreign
     * key, so messages outlive clearTickets.
     */
    private fun createChatMessagesTable(db: SQLiteDatabase) {
        val createChatMessagesTable =
            "CREATE TABLE chat_messages (" +
                    "id TEXT PRIMARY KEY, " +
                    "body TEXT, " +
                    "synced INTEGER, " +
                    "failed INTEGER, " +
                    "read INTEGER, " +
                    "ticket_id TEXT, " +
                    "timestamp TEXT, " +
                    "sender_id TEXT)"

        db.execSQL(createChatMessagesTable)
    }

    /**
     * Tickets stored before version 12 are dropped and not copied. After this step the chat tables
     * and the full tickets schema are in place.
     */
    private fun migrateTo12(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 12) {
            db.execSQL("DROP TABLE tickets")
            createChatMessagesTable(db)
            createChatParticipantsTable(db)
            createTicketsTable(db)
        }
    }

    /**
     * id is the primary key, so updateParticipants replaces a participant with the same id rather
     * than duplicating it.
     */
    private fun createChatParticipantsTable(db: SQLiteDatabase) {
        val createTableSQL = "CREATE TABLE chat_participants (" +
                "id TEXT PRIMARY KEY, " +
                "name TEXT, " +
                "role TEXT)"
        db.execSQL(createTableSQL)
    }

    /**
     * DEFAULT 1 gives every message that existed before the upgrade read = 1, so those older
     * messages count as read.
     */
    private fun migrateTo13(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 13) {
            db.execSQL("ALTER TABLE chat_messages ADD COLUMN read INTEGER DEFAULT 1")
        }
    }

    /**
     * Written in batches by insertConsoleLogEvents and emptied as a whole by
     * clearConsoleLogEvents.
     */
    private fun createConsoleLogEventsTable(db: SQLiteDatabase) {
        val createConsoleLogEvents =
            "CREATE TABLE console_log_events (" +
                    "id INTEGER PRIMARY KEY, " +
                    "message TEXT, " +
                    "timestamp TEXT)"
        db.execSQL(createConsoleLogEvents)
    }

    private fun migrateTo2(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 2) {
            createNetworkRequestsTable(db)
        }
    }

    private fun createLogEventsTable(db: SQLiteDatabase) {
        val createLogEvents =
            "CREATE TABLE log_events (" +
                    "id INTEGER PRIMARY KEY, " +
                    "message TEXT, " +
                    "level TEXT, " +
                    "timestamp TEXT)"
        db.execSQL(createLogEvents)
    }

    private fun migrateTo3(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 3) {
            createViewControllerHistoryEvents(db)
        }
    }

    /**
     * Header maps are stored as JSON text in request_headers and response_headers. duration is a
     * FLOAT and is read back with getFloat.
     */
    private fun createNetworkRequestsTable(db: SQLiteDatabase) {
        val createNetworkRequests =
            "CREATE TABLE network_requests (" +
                    "id INTEGER PRIMARY KEY, " +
                    "method TEXT, " +
                    "status_code TEXT, " +
                    "url TEXT, " +
                    "request_body TEXT, " +
                    "request_headers TEXT," +
                    "response_body TEXT, " +
                    "response_headers TEXT," +
                    "timestamp TEXT, " +
                    "duration FLOAT)"
        db.execSQL(createNetworkRequests)
    }

    /**
     * Versions 4 and 8 both drop touch_events and rebuild it with the property_type and touch_type
     * columns, so touch events stored before either upgrade are lost.
     */
    private fun migrateTo4(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 4) {
            recreateTouchEventsTable(db)
        }
    }

    // Keeps only the newest 1000 rows of the table, ordered by timestamp.
    private fun trimTable(tableName: String) {
        var cursor: Cursor? = null
        try {
            val query =
                "SELECT id, timestamp" +
                        " FROM " + tableName +
                        " ORDER BY timestamp DESC" +
                        " LIMIT 1000;"

            // The query returns at most the 1000 newest rows, so moveToLast lands on the 1000th
            // newest, or on the oldest row when there are fewer. For example, with 1200 rows the
            // rows whose timestamp sorts strictly below that row's are deleted, which leaves 1000,
            // or more when several rows share that timestamp. With 300 rows no stored row is older
            // than the last one, so nothing is deleted.
            cursor = this.readableDatabase.rawQuery(query, null)

            var timestamp = ""
            if (cursor != null && cursor.moveToLast()) {
                timestamp = cursor.getString(cursor.getColumnIndex("timestamp"))
            }
            deleteRowsOlderThan(tableName, timestamp)

        } catch (e: Exception) {
            // A failed trim is only logged, and the row that was just inserted stays in the table.
            Logger.debugWithStack("Failed to delete rows from database: $tableName", e)
        } finally {
            cursor?.close()
        }
    }

    private fun createNotificationEventsTable(db: SQLiteDatabase) {
        val createNotificationEvents =
            "CREATE TABLE notification_events (" +
                    "id INTEGER PRIMARY KEY, " +
                    "title TEXT, " +
                    "description TEXT, " +
                    "timestamp TEXT)"
        db.execSQL(createNotificationEvents)
    }

    private fun migrateTo5(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 5) {
            createSystemEventsTable(db)
        }
    }

    private fun createSystemEventsTable(db: SQLiteDatabase) {
        val createSystemEvents =
            "CREATE TABLE system_events (" +
                    "id INTEGER PRIMARY KEY, " +
                    "state TEXT, " +
                    "timestamp TEXT)"
        db.execSQL(createSystemEvents)
    }

    private fun migrateTo6(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 6) {
            createLogEventsTable(db)
        }
    }

    /**
     * This is the current tickets schema. last_activity is set by updateTicketLastActivity and
     * orders listTickets. synced_read is the integer flag that setTicketReadSynced writes and
     * listTicketsWithUnsyncedRead filters on.
     */
    private fun createTicketsTable(db: SQLiteDatabase) {
        val createTickets =
            "CREATE TABLE tickets (" +
                    "id TEXT PRIMARY KEY, " +
                    "screenshot TEXT, " +
                    "time TEXT, " +
                    "title TEXT, " +
                    "type TEXT, " +
                    "last_activity TEXT, " +
                    "synced_read INTEGER)"
        db.execSQL(createTickets)
    }

    private fun migrateTo7(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 7) {
            createNotificationEventsTable(db)
        }
    }

    /**
     * Has property and view columns but no property_type or touch_type. insertTouchEvent and
     * listTouchEvents need those two columns, which only the recreateTouchEventsTable layout
     * provides.
     */
    private fun createTouchEventsTable(db: SQLiteDatabase) {
        val createTouchEvents =
            "CREATE TABLE touch_events (" +
                    "id INTEGER PRIMARY KEY, " +
                    "class_name TEXT, " +
                    "property TEXT, " +
                    "`view` TEXT, " +
                    "timestamp TEXT)"
        db.execSQL(createTouchEvents)
    }

    private fun migrateTo8(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 8) {
            recreateTouchEventsTable(db)
        }
    }

    /**
     * The integer id is the conflict key for insertUser. metadata holds the user's metadata as
     * JSON, and synced holds 1 or 0.
     */
    private fun createUsersTable(db: SQLiteDatabase) {
        val createUsers = "CREATE TABLE users (" +
                "id INTEGER PRIMARY KEY, " +
                "synced INTEGER, " +
                "user_id TEXT, " +
                "end_user_id TEXT, " +
                "metadata TEXT)"

        db.execSQL(createUsers)
    }

    private fun migrateTo9(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 9) {
            createConsoleLogEventsTable(db)
        }
    }

    /**
     * This is the Gson passed to DBUtils for header and metadata JSON. serializeNulls makes it
     * write null fields and map values as JSON null instead of leaving them out.
     */
    private val gson: Gson = GsonBuilder().serializeNulls().create()

    /**
     * A fresh install goes straight to version 13: the twelve tables are created here and
     * SQLiteOpenHelper runs none of the migrateTo steps.
     */
    override fun onCreate(db: SQLiteDatabase) {
        try {
            createTouchEventsTable(db)
            createNetworkRequestsTable(db)
            createViewControllerHistoryEvents(db)
            // Drops the touch_events table made just above and builds the layout with
            // property_type and touch_type that the touch event methods read and write.
            recreateTouchEventsTable(db)
            createSystemEventsTable(db)
            createLogEventsTable(db)
            createNotificationEventsTable(db)
            createConsoleLogEventsTable(db)
            // A new install gets the full tickets schema at once, with no five-column
            // intermediate.
            createTicketsTable(db)
            createUsersTable(db)
            createBrandingTable(db)
            createChatMessagesTable(db)
            createChatParticipantsTable(db)
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to create database.", e)
        }
    }

    /**
     * Steps run in ascending order, and each runs only when oldVersion is below its number. A
     * database at version 9 runs migrateTo10 through migrateTo13, and one at 12 runs only
     * migrateTo13. An exception ends the sequence at that step and is only logged. A schema change
     * needs a new migrateTo step called last here, the same change in onCreate and a higher
     * DATABASE_VERSION.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        try {
            migrateTo2(db, oldVersion)
            migrateTo3(db, oldVersion)
            migrateTo4(db, oldVersion)
            migrateTo5(db, oldVersion)
            migrateTo6(db, oldVersion)
            migrateTo7(db, oldVersion)
            migrateTo8(db, oldVersion)
            migrateTo9(db, oldVersion)
            migrateTo10(db, oldVersion)
            migrateTo11(db, oldVersion)
            migrateTo12(db, oldVersion)
            migrateTo13(db, oldVersion)
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to upgrade database.", e)
        }
    }

    override fun insertTouchEvent(touchEvent: TouchEvent) {
        checkNotMainThread()
        // An event whose timestamp fails the StringUtils.isNullOrEmpty check is not stored, so
        // every stored row has a timestamp for trimTable to order and compare.
        if (StringUtils.isNullOrEmpty(touchEvent.timestamp)) {
            return
        }
        try {
            val values = ContentValues()
            values.put("class_name", touchEvent.className)
            values.put("property", touchEvent.property)
            // The enum constant's name is stored, and listTouchEvents turns it back with
            // enumValueOf, so renaming a PropertyType constant breaks reading rows that are
            // already stored.
            values.put("property_type", touchEvent.propertyType.name)
            values.put("touch_type", touchEvent.touchType)
            values.put("timestamp", touchEvent.timestamp)

            val db = this.writableDatabase
            db.insert("touch_events", null, values)
            // The trim runs after every insert, so the table stays near 1000 rows without a
            // separate cleanup job.
            trimTable("touch_events")
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to insert a touch event.", e)
        }
    }

    override fun listTouchEvents(): List<TouchEvent> {
        checkNotMainThread()

        val touchEvents = mutableListOf<TouchEvent>()

        try {
            val db = this.readableDatabase

            var cursor: Cursor? = null
            try {
                // No ORDER BY is given, so rows come back in whatever order SQLite reads them and
                // not sorted by timestamp.
                cursor = db.query("touch_events", null, null, null, null, null, null)

                while (cursor != null && cursor.moveToNext()) {
                    val classNameColIndex = cursor.getColumnIndex("class_name")
                    val propertyColIndex = cursor.getColumnIndex("property")
                    val propertyTypeColIndex = cursor.getColumnIndex("property_type")
                    val touchTypeColIndex = cursor.getColumnIndex("touch_type")
                    val timestampColIndex = cursor.getColumnIndex("timestamp")

                    val className = cursor.getString(classNameColIndex)
                    val property = cursor.getString(propertyColIndex)
                    // enumValueOf throws for a name that is not a PropertyType constant. The outer
                    // catch logs that, and the method returns only the events read before that
                    // row.
                    val propertyType = enumValueOf<TouchEvent.PropertyType>(cursor.getString(propertyTypeColIndex))
                    val touchType = cursor.getString(touchTypeColIndex)
                    val timestamp = cursor.getString(timestampColIndex)

                    val touchEvent = TouchEvent()
                    touchEvent.className = className
                    touchEvent.property = property
                    touchEvent.propertyType = propertyType
                    touchEvent.touchType = touchType
                    touchEvent.timestamp = timestamp

                    touchEvents.add(touchEvent)
                }
            } finally {
                cursor?.close()
            }
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to get touch events.", e)
        }

        return touchEvents
    }

    /**
     * state is stored as plain text. The timestamp check and the trim after the insert work as
     * they do for touch events.
     */
    override fun insertSystemEvent(systemEvent: SystemEvent) {
        checkNotMainThread()
        if (StringUtils.isNullOrEmpty(systemEvent.timestamp)) {
            return
        }
        try {
            val values = ContentValues()
            values.put("state", systemEvent.state)
            values.put("timestamp", systemEvent.timestamp)

            val db = this.writableDatabase
            db.insert("system_events", null, values)
            trimTable("system_events")
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to insert a system event.", e)
        }
    }

    /**
     * Each call builds a new list. A missing table or a read error gives an empty list, or the
     * events read before the error.
     */
    override fun listSystemEvents(): MutableList<SystemEvent> {
        checkNotMainThread()

        val systemEvents = mutableListOf<SystemEvent>()
        try {
            val db = this.readableDatabase

            var cursor: Cursor? = null

            try {
                cursor = db.query("system_events", null, null, null, null, null, null)

                while (cursor != null && cursor.moveToNext()) {
                    val stateColIndex = cursor.getColumnIndex("state")
                    val timestampColIndex = cursor.getColumnIndex("timestamp")

                    val state = cursor.getString(stateColIndex)
                    val timestamp = cursor.getString(timestampColIndex)

                    val systemEvent = SystemEvent()
                    systemEvent.state = state
                    systemEvent.timestamp = timestamp

                    systemEvents.add(systemEvent)
                }
            } finally {
                cursor?.close()
            }
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to get system events.", e)
        }

        return systemEvents
    }

    /**
     * level is stored as text next to the message, and nothing here validates it.
     */
    override fun insertLogEvent(logEvent: LogEvent) {
        checkNotMainThread()
        if (StringUtils.isNullOrEmpty(logEvent.timestamp)) {
            return
        }
        try {
            val values = ContentValues()
            values.put("message", logEvent.message)
            values.put("level", logEvent.level)
            values.put("timestamp", logEvent.timestamp)

            val db = this.writableDatabase
            db.insert("log_events", null, values)
            trimTable("log_events")
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to insert a log event.", e)
        }
    }

    override fun listLogEvents(): MutableList<LogEvent> {
        checkNotMainThread()

        val logEvents = mutableListOf<LogEvent>()
        try {
            val db = this.readableDatabase

            var cursor: Cursor? = null

            try {
                // Returns the rows left by trimTable in SQLite's read order, so callers that need
                // time order must sort by timestamp themselves.
                cursor = db.query("log_events", null, null, null, null, null, null)

                while (cursor != null && cursor.moveToNext()) {
                    val messageColIndex = cursor.getColumnIndex("message")
                    val levelColIndex = cursor.getColumnIndex("level")
                    val timestampColIndex = cursor.getColumnIndex("timestamp")

                    val message = cursor.getString(messageColIndex)
                    val level = cursor.getString(levelColIndex)
                    val timestamp = cursor.getString(timestampColIndex)

                    val logEvent = LogEvent()
                    logEvent.message = message
                    logEvent.level = level
                    logEvent.timestamp = timestamp

                    logEvents.add(logEvent)
                }
            } finally {
                cursor?.close()
            }
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to get log events.", e)
        }

        return logEvents
    }

    /**
     * Both title and description are stored as given, and may be null.
     */
    override fun insertNotificationEvent(notificationEventResource: NotificationEventResource) {
        checkNotMainThread()
        if (StringUtils.isNullOrEmpty(notificationEventResource.timestamp)) {
            return
        }
        try {
            val values = ContentValues()
            values.put("title", notificationEventResource.title)
            values.put("description", notificationEventResource.description)
            values.put("timestamp", notificationEventResource.timestamp)

            val db = this.writableDatabase
            db.insert("notification_events", null, values)
            trimTable("notification_events")
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to insert a notification event.", e)
        }
    }

    /**
     * The description column maps straight back to NotificationEventResource.description, with no
     * conversion.
     */
    override fun listNotificationEvents(): MutableList<NotificationEventResource> {
        checkNotMainThread()

        val notificationEvents = mutableListOf<NotificationEventResource>()
        try {
            val db = this.readableDatabase

            var cursor: Cursor? = null

            try {
                cursor = db.query("notification_events", null, null, null, null, null, null)

                while (cursor != null && cursor.moveToNext()) {
                    val titleColIndex = cursor.getColumnIndex("title")
                    val descriptionColIndex = cursor.getColumnIndex("description")
                    val timestampColIndex = cursor.getColumnIndex("timestamp")

                    val title = cursor.getString(titleColIndex)
                    val description = cursor.getString(descriptionColIndex)
                    val timestamp = cursor.getString(timestampColIndex)

                    val notificationEvent = NotificationEventResource()
                    notificationEvent.title = title
                    notificationEvent.description = description
                    notificationEvent.timestamp = timestamp

                    notificationEvents.add(notificationEvent)
                }
            } finally {
                cursor?.close()
            }
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to get notification events.", e)
        }

        return notificationEvents
    }

    override fun insertNetworkRequest(networkRequest: NetworkRequest) {
        checkNotMainThread()
        if (StringUtils.isNullOrEmpty(networkRequest.timestamp)) {
            return
        }
        try {
            // Headers are turned into JSON before any row is built, so a conversion error skips
            // the insert entirely and only logs it.
            val requestHeaders = DBUtils.toJson(gson, networkRequest.requestHeaders)
            val responseHeaders = DBUtils.toJson(gson, networkRequest.responseHeaders)

            val values = ContentValues()
            values.put("method", networkRequest.method)
            values.put("status_code", networkRequest.statusCode)
            values.put("url", networkRequest.url)
            values.put("request_body", networkRequest.requestBody)
            values.put("response_body", networkRequest.responseBody)
            values.put("timestamp", networkRequest.timestamp)
            values.put("duration", networkRequest.duration)
            values.put("request_headers", requestHeaders)
            values.put("response_headers", responseHeaders)

            val db = this.writableDatabase
            db.insert("network_requests", null, values)
            trimTable("network_requests")
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to insert a network request.", e)
        }
    }

    /**
     * The header columns are parsed back with the same gson, so the stored JSON form and this read
     * must stay in step.
     */
    override fun listNetworkRequests(): MutableList<NetworkRequest> {
        checkNotMainThread()

        val networkRequests = mutableListOf<NetworkRequest>()
        try {
            val db = this.readableDatabase

            var cursor: Cursor? = null

            try {
                cursor = db.query("network_requests", null, null, null, null, null, null)

                while (cursor != null && cursor.moveToNext()) {
                    val methodColIndex = cursor.getColumnIndex("method")
                    val statusCodeColIndex = cursor.getColumnIndex("status_code")
                    val urlColIndex = cursor.getColumnIndex("url")
                    val requestBodyColIndex = cursor.getColumnIndex("request_body")
                    val requestHeadersColIndex = cursor.getColumnIndex("request_headers")
                    val responseBodyColIndex = cursor.getColumnIndex("response_body")
                    val responseHeadersColIndex = cursor.getColumnIndex("response_headers")
                    val timestampColIndex = cursor.getColumnIndex("timestamp")
                    val durationColIndex = cursor.getColumnIndex("duration")

                    val method = cursor.getString(methodColIndex)
                    val statusCode = cursor.getString(statusCodeColIndex)
                    val url = cursor.getString(urlColIndex)
                    val requestBody = cursor.getString(requestBodyColIndex)
                    val requestHeadersJson = cursor.getString(requestHeadersColIndex)
                    val responseBody = cursor.getString(responseBodyColIndex)
                    val responseHeadersJson = cursor.getString(responseHeadersColIndex)
                    val timestamp = cursor.getString(timestampColIndex)
                    // duration is read as a float, so a value stored with more precision comes
                    // back rounded to float.
                    val duration = cursor.getFloat(durationColIndex)

                    val requestHeaders = DBUtils.fromJson(gson, requestHeadersJson)
                    val responseHeaders = DBUtils.fromJson(gson, responseHeadersJson)

                    val networkRequest = NetworkRequest()
                    networkRequest.method = method
                    networkRequest.statusCode = statusCode
                    networkRequest.url = url
                    networkRequest.requestBody = requestBody
                    networkRequest.responseBody = responseBody
                    networkRequest.timestamp = timestamp
                    networkRequest.duration = duration
                    networkRequest.requestHeaders = requestHeaders
                    networkRequest.responseHeaders = responseHeaders

                    networkRequests.add(networkRequest)
                }
            } finally {
                cursor?.close()
            }
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to get network requests.", e)
        }

        return networkRequests
    }

    /**
     * The activity name goes into view_controller and the lifecycle method into method. The table
     * and its trim are shared with listActivityEvents.
     */
    override fun insertActivityEvent(activityEvent: ActivityEvent) {
        checkNotMainThread()
        if (StringUtils.isNullOrEmpty(activityEvent.timestamp)) {
            return
        }
        try {
            val values = ContentValues()
            values.put("view_controller", activityEvent.activity)
            values.put("method", activityEvent.method)
            values.put("timestamp", activityEvent.timestamp)

            val db = this.writableDatabase
            db.insert("view_controller_history_events", null, values)
            trimTable("view_controller_history_events")
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to insert activity event.", e)
        }
    }

    override fun listActivityEvents(): MutableList<ActivityEvent> {
        checkNotMainThread()

        val activityEvents = mutableListOf<ActivityEvent>()
        try {
            val db = this.readableDatabase

            var cursor: Cursor? = null

            try {
                cursor = db.query("view_controller_history_events", null, null, null, null, null, null)

                while (cursor != null && cursor.moveToNext()) {
                    val activityColIndex = cursor.getColumnIndex("view_controller")
                    val methodColIndex = cursor.getColumnIndex("method")
                    val timestampColIndex = cursor.getColumnIndex("timestamp")

                    val activity = cursor.getString(activityColIndex)
                    val method = cursor.getString(methodColIndex)
                    val timestamp = cursor.getString(timestampColIndex)

                    val activityEvent = ActivityEvent()
                    activityEvent.activity = activity
                    activityEvent.method = method
                    activityEvent.timestamp = timestamp

                    activityEvents.add(activityEvent)
                }
            } finally {
                cursor?.close()
            }
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to get activity events history.", e)
        }

        return activityEvents
    }

    /**
     * An empty list returns before the thread check or any database work. All tickets are written
     * in one transaction, and CONFLICT_REPLACE overwrites by id: inserting a ticket with id a
     * twice leaves one row holding the second values. If any insert throws,
     * setTransactionSuccessful is skipped, endTransaction rolls the whole batch back and
     * ticketsChanged is not toggled.
     */
    override fun insertTickets(tickets: List<DbTicket>) {
        if (tickets.isEmpty()) return
        checkNotMainThread()

        var db: SQLiteDatabase? = null
        try {
            db = this.writableDatabase
            db.beginTransaction()

            for (ticket in tickets) {
                val values = ContentValues()
                values.put("id", ticket.id)
                values.put("screenshot", ticket.screenshot)
                values.put("time", ticket.time)
                values.put("title", ticket.title)
                values.put("type", ticket.type)
                values.put("last_activity", ticket.lastActivity)
                values.put("synced_read", ticket.syncedRead)

                db.insertWithOnConflict(
                    "tickets",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }

            // Only after this call does the endTransaction in endTransactionSafely commit, instead
            // of rolling back.
            db.setTransactionSuccessful()
            // Ticket changes are announced on dbObservables.ticketsChanged. observeTickets and
            // observeByTicket map that same flow, so every tickets write must toggle it or those
            // flows go stale.
            toggle(dbObservables.ticketsChanged)
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to insert tickets.", e)
        } finally {
            endTransactionSafely(db)
        }
    }

    /**
     * db is null when writableDatabase itself threw, and then there is nothing to end.
     * endTransaction commits or rolls back depending on setTransactionSuccessful. Any error it
     * raises is logged here so it cannot escape the caller's finally block.
     */
    private fun endTransactionSafely(db: SQLiteDatabase?) {
        try {
            db?.endTransaction()
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to end transaction.", e)
        }
    }

    /**
     * If no ticket has this id, no row changes, but ticketsChanged is still toggled. Because
     * listTickets sorts by last_activity, this update can move the ticket within observeTickets
     * output.
     */
    override fun updateTicketLastActivity(ticketId: String, lastActivity: String) {
        checkNotMainThread()

        try {
            val values = ContentValues().apply {
                put("last_activity", lastActivity)
            }

            val db = this.writableDatabase
            db.update(
                "tickets",
                values,
                "id = ?",
                arrayOf(ticketId)
            )

            toggle(dbObservables.ticketsChanged)
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to update ticket last activity.", e)
        }
    }

    /**
     * ContentValues stores a Boolean flag as 1 or 0 in synced_read. listTicketsWithUnsyncedRead relies
     * on this when it matches "0".
     */
    override fun setTicketReadSynced(ticketId: String, flag: Boolean) {
        checkNotMainThread()

        try {
            val values = ContentValues().apply {
                put("synced_read", flag)
            }

            val db = this.writableDatabase
            db.update(
                "tickets",
                values,
                "id = ?",
                arrayOf(ticketId)
            )

            toggle(dbObservables.ticketsChanged)
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to update ticket read synced.", e)
        }
    }

    /**
     * Unlike the other reads, this runs no main-thread check. id is the primary key, so at most
     * one row matches. A missing ticket or a read error returns null.
     */
    override fun findTicket(ticketId: String): DbTicket? {
        try {
            val db = this.readableDatabase

            var cursor: Cursor? = null

            try {
                cursor = db.query(
                    "tickets",
                    null,
                    "id = ?",
                    arrayOf(ticketId),
                    null,
                    null,
                    null
                )

                if (cursor != null && cursor.moveToNext()) {
                    val idColIndex = cursor.getColumnIndex("id")
                    val screenshotColIndex = cursor.getColumnIndex("screenshot")
                    val timeColIndex = cursor.getColumnIndex("time")
                    val titleColIndex = cursor.getColumnIndex("title")
                    val typeColIndex = cursor.getColumnIndex("type")
                    val lastActivityColIndex = cursor.getColumnIndex("last_activity")
                    val syncedReadColIndex = cursor.getColumnIndex("synced_read")

                    val id = cursor.getString(idColIndex)
                    val screenshot = cursor.getString(screenshotColIndex)
                    val time = cursor.getString(timeColIndex)
                    val title = cursor.getString(titleColIndex)
                    val type = cursor.getString(typeColIndex)
                    val lastActivity = cursor.getString(lastActivityColIndex)
                    // synced_read is read as an int, so the 1 or 0 written from a Boolean reaches
                    // DbTicket as a number.
                    val syncedRead = cursor.getInt(syncedReadColIndex)

                    val ticket = DbTicket().apply {
                        this.id = id
                        this.screenshot = screenshot
                        this.time = time
                        this.title = title
                        this.type = type
                        this.lastActivity = lastActivity
                        this.syncedRead = syncedRead
                    }

                    return ticket
                }
            } finally {
                cursor?.close()
            }
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to get ticket.", e)
        }

        return null
    }

    override fun listTickets(): MutableList<DbTicket> {
        checkNotMainThread()

        val tickets = mutableListOf<DbTicket>()
        try {
            val db = this.readableDatabase

            var cursor: Cursor? = null

            try {
                // Sorted by last_activity descending, compared as text. SQLite treats NULL as the
                // smallest value, so tickets without last_activity come last.
                cursor = db.query(
                    "tickets",
                    null,
                    null,
                    null,
                    null,
                    null,
                    "last_activity DESC",
                )
                while (cursor != null && cursor.moveToNext()) {
                    val idColIndex = cursor.getColumnIndex("id")
                    val screenshotColIndex = cursor.getColumnIndex("screenshot")
                    val timeColIndex = cursor.getColumnIndex("time")
                    val titleColIndex = cursor.getColumnIndex("title")
                    val typeColIndex = cursor.getColumnIndex("type")
                    val lastActivityColIndex = cursor.getColumnIndex("last_activity")
                    val syncedReadColIndex = cursor.getColumnIndex("synced_read")

                    val id = cursor.getString(idColIndex)
                    val screenshot = cursor.getString(screenshotColIndex)
                    val time = cursor.getString(timeColIndex)
                    val title = cursor.getString(titleColIndex)
                    val type = cursor.getString(typeColIndex)
                    val lastActivity = cursor.getString(lastActivityColIndex)
                    val syncedRead = cursor.getInt(syncedReadColIndex)

                    val ticket = DbTicket().apply {
                        this.id = id
                        this.screenshot = screenshot
                        this.time = time
                        this.title = title
                        this.type = type
                        this.lastActivity = lastActivity
                        this.syncedRead = syncedRead
                    }

                    tickets.add(ticket)
                }
            } finally {
                cursor?.close()
            }
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to get tickets.", e)
        }

        return tickets
    }

    override fun listTicketsWithUnsyncedRead(): MutableList<DbTicket> {
        checkNotMainThread()

        val tickets = mutableListOf<DbTicket>()
        try {
            val db = this.readableDatabase

            var cursor: Cursor? = null

            try {
                // synced_read has INTEGER affinity, so SQLite converts the bound text 0 to a
                // number before comparing. Rows holding NULL do not match. Results are ordered by
                // time, newest string first.
                cursor = db.query(
                    "tickets",
                    null,
                    "synced_read = ?",
                    arrayOf("0"),
                    null,
                    null,
                    "time DESC",
                )
                while (cursor != null && cursor.moveToNext()) {
                    val idColIndex = cursor.getColumnIndex("id")
                    val screenshotColIndex = cursor.getColumnIndex("screenshot")
                    val timeColIndex = cursor.getColumnIndex("time")
                    val titleColIndex = cursor.getColumnIndex("title")
                    val typeColIndex = cursor.getColumnIndex("type")
                    val lastActivityColIndex = cursor.getColumnIndex("last_activity")
                    val syncedReadColIndex = cursor.getColumnIndex("synced_read")

                    val id = cursor.getString(idColIndex)
                    val screenshot = cursor.getString(screenshotColIndex)
                    val time = cursor.getString(timeColIndex)
                    val title = cursor.getString(titleColIndex)
                    val type = cursor.getString(typeColIndex)
                    val lastActivity = cursor.getString(lastActivityColIndex)
                    val syncedRead = cursor.getInt(syncedReadColIndex)

                    val ticket = DbTicket().apply {
                        this.id = id
                        this.screenshot = screenshot
                        this.time = time
                        this.title = title
                        this.type = type
                        this.lastActivity = lastActivity
                        this.syncedRead = syncedRead
                    }

                    tickets.add(ticket)
                }
            } finally {
                cursor?.close()
            }
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to get unsynced tickets.", e)
        }

        return tickets
    }

    /**
     * This sets read to 1 on every message of the ticket. Chat message changes are announced on
     * dbObservables.recording, the flow behind observeChatMessages and observeTicketChatMessages.
     */
    override fun markTicketMessagesRead(ticketId: String) {
        checkNotMainThread()

        try {
            val values = ContentValues().apply {
                put("read", 1)
            }

            val db = this.writableDatabase
            db.update(
                "chat_messages",
                values,
                "ticket_id = ?",
                arrayOf(ticketId)
            )

            toggle(dbObservables.recording)
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to update chat message read.", e)
        }
    }

    /**
     * Deletes every ticket row and toggles ticketsChanged. Chat messages that carry those ticket
     * ids stay in chat_messages.
     */
    override fun clearTickets() {
        try {
            val db = this.writableDatabase
            db.delete("tickets", null, null)
            toggle(dbObservables.ticketsChanged)
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to clear tickets.", e)
        }
    }

    /**
     * synced is stored as 1 or 0, and findCurrentUser treats only 1 as synced. CONFLICT_REPLACE
     * overwrites the row with the same id, while a user with another id is added as another row.
     * The insert toggles sending, which observeUsers maps.
     */
    override fun insertUser(user: DbUser) {
        try {
            val values = ContentValues().apply {
                put("id", user.id)
                put("user_id", user.userId)
                put("end_user_id", user.endUserId)

                val jsonMetadata = DBUtils.toJson(gson, user.metadata)
                put("metadata", jsonMetadata)

                put("synced", if (user.isSynced) 1 else 0)
            }

            val db = this.writableDatabase
            db.insertWithOnConflict(
                "users",
                null,
                values,
                SQLiteDatabase.CONFLICT_REPLACE
            )

            toggle(dbObservables.sending)
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to insert user.", e)
        }
    }

    /**
     * The query has no filter or ORDER BY, and only its first row is mapped. Metadata is parsed
     * from JSON with the shared gson.
     */
    override fun findCurrentUser(): DbUser? {
        try {
            val db = this.readableDatabase

            var cursor: Cursor? = null

            try {
                cursor = db.query(
                    "users",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                )

                if (cursor != null && cursor.moveToNext()) {
                    val idColIndex = cursor.getColumnIndex("id")
                    val userIdColIndex = cursor.getColumnIndex("user_id")
                    val endUserIdColIndex = cursor.getColumnIndex("end_user_id")
                    val metadataColIndex = cursor.getColumnIndex("metadata")
                    val syncedColIndex = cursor.getColumnIndex("synced")

                    val id = cursor.getInt(idColIndex)
                    val userId = cursor.getString(userIdColIndex)
                    val endUserId = cursor.getString(endUserIdColIndex)
                    val metadataJson = cursor.getString(metadataColIndex)
                    val metadata = DBUtils.fromJson(gson, metadataJson)
                    val synced = cursor.getInt(syncedColIndex) == 1

                    val user = DbUser().apply {
                        this.id = id
                        this.userId = userId
                        this.endUserId = endUserId
                        this.metadata = metadata
                        this.isSynced = synced
                    }

                    return user
                }
            } finally {
                cursor?.close()
            }
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to get user.", e)
        }

        return null
    }

    /**
     * Deletes every user row. After that, findCurrentUser, and the observeUsers mapping built on
     * it, return null.
     */
    override fun clearUsers() {
        try {
            val db = this.writableDatabase
            db.delete("users", null, null)
            toggle(dbObservables.sending)
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to delete user.", e)
        }
    }

    /**
     * Each value from dbObservables.sending triggers a fresh findCurrentUser, and the emitted
     * Boolean itself is ignored. map adds no dispatcher, so the query runs in whatever context
     * collects the flow.
     */
    override fun observeUsers(): Flow<DbUser?> {
        return dbObservables.sending.map { findCurrentUser() }
    }

    /**
     * Only writes a debug log when the current thread's looper is the main looper. The database
     * call goes ahead either way.
     */
    private fun checkNotMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger.debug("Calling database on main thread!")
        }
    }

    /**
     * Unlike the single-event inserts, this skips no event by timestamp, and an empty list still
     * opens and ends a transaction. The trim runs after the transaction has ended, even one that
     * rolled back. No flow is toggled.
     */
    override fun insertConsoleLogEvents(consoleLogEvents: List<ConsoleLogEvent>) {
        checkNotMainThread()

        var db: SQLiteDatabase? = null
        try {
            db = this.writableDatabase

            db.beginTransaction()

            for (consoleLogEvent in consoleLogEvents) {
                val values = ContentValues().apply {
                    put("message", consoleLogEvent.message)
                    put("timestamp", consoleLogEvent.timestamp)
                }
                db.insert("console_log_events", null, values)
            }

            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to insert console log events.", e)
        } finally {
            endTransactionSafely(db)
        }

        trimTable("console_log_events")
    }

    override fun listConsoleLogEvents(): MutableList<ConsoleLogEvent> {
        checkNotMainThread()

        val consoleLogEvents = mutableListOf<ConsoleLogEvent>()
        try {
            val db = this.readableDatabase

            var cursor: Cursor? = null

            try {
                // No ORDER BY is given, so the console log comes back in SQLite's read order.
                cursor = db.query("console_log_events", null, null, null, null, null, null)

                while (cursor != null && cursor.moveToNext()) {
                    val messageColIndex = cursor.getColumnIndex("message")
                    val timestampColIndex = cursor.getColumnIndex("timestamp")

                    val message = cursor.getString(messageColIndex)
                    val timestamp = cursor.getString(timestampColIndex)

                    val consoleLogEvent = ConsoleLogEvent().apply {
                        this.message = message
                        this.timestamp = timestamp
                    }

                    consoleLogEvents.add(consoleLogEvent)
                }
            } finally {
                cursor?.close()
            }
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to get console log events.", e)
        }

        return consoleLogEvents
    }

    /**
     * Deletes every console log row and toggles no flow, so no observer is told.
     */
    override fun clearConsoleLogEvents() {
        checkNotMainThread()

        try {
            val db = this.writableDatabase
            db.delete("console_log_events", null, null)
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to clear console log events.", e)
        }
    }

    // Schema used by version 11, before last_activity and synced_read were added.
    private fun recreateTicketsTable(db: SQLiteDatabase) {
        db.execSQL("DROP TABLE tickets")
        db.execSQL("CREATE TABLE tickets (id TEXT PRIMARY KEY, screenshot TEXT, time TEXT, title TEXT, type TEXT)")
    }

    /**
     * Drops any stored touch events. The new layout adds property_type and touch_type and no
     * longer has the view column.
     */
    private fun recreateTouchEventsTable(db: SQLiteDatabase) {
        db.execSQL("DROP TABLE touch_events")
        db.execSQL(
            "CREATE TABLE touch_events (" +
                    "id INTEGER PRIMARY KEY," +
                    "class_name TEXT," +
                    "property TEXT," +
                    "property_type TEXT," +
                    "touch_type TEXT," +
                    "timestamp TEXT)"
        )
    }

    /**
     * Re-reads this ticket on every ticketsChanged value, including values caused by changes to
     * other tickets. It emits null while the ticket is missing or a read fails.
     */
    override fun observeByTicket(ticketId: String): Flow<DbTicket?> {
        return dbObservables.ticketsChanged.map { findTicket(ticketId) }
    }

    /**
     * Writes without a transaction or the main-thread check. CONFLICT_REPLACE means a message with
     * an existing id overwrites the stored row, and recording is toggled after the write.
     */
    override fun insertChatMessage(chatMessage: DbChatMessage) {
        try {
            val db = this.writableDatabase

            val values = ContentValues().apply {
                put("id", chatMessage.id)
                put("body", chatMessage.body)
                put("synced", chatMessage.synced)
                put("failed", chatMessage.failed)
                put("read", chatMessage.read)
                put("ticket_id", chatMessage.ticketId)
                put("timestamp", chatMessage.timestamp)
                put("sender_id", chatMessage.senderId)
            }

            db.insertWithOnConflict(
                "chat_messages",
                null,
                values,
                SQLiteDatabase.CONFLICT_REPLACE
            )

            toggle(dbObservables.recording)
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to insert chat message.", e)
        }
    }

    /**
     * An empty list returns at once. The whole batch commits or rolls back together, and recording
     * is toggled once for the batch, not once per message.
     */
    override fun insertChatMessages(chatMessages: List<DbChatMessage>) {
        if (chatMessages.isEmpty()) return
        checkNotMainThread()

        var db: SQLiteDatabase? = null
        try {
            db = this.writableDatabase

            db.beginTransaction()

            for (chatMessage in chatMessages) {
                val values = ContentValues().apply {
                    put("id", chatMessage.id)
                    put("body", chatMessage.body)
                    put("synced", chatMessage.synced)
                    put("failed", chatMessage.failed)
                    put("read", chatMessage.read)
                    put("ticket_id", chatMessage.ticketId)
                    put("timestamp", chatMessage.timestamp)
                    put("sender_id", chatMessage.senderId)
                }

                db.insertWithOnConflict(
                    "chat_messages",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }

            db.setTransactionSuccessful()

            toggle(dbObservables.recording)
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to insert chat messages.", e)
        } finally {
            endTransactionSafely(db)
        }
    }

    /**
     * Every recording value runs a full getChatMessages query, so each emission carries all
     * messages for all tickets.
     */
    override fun observeChatMessages(): Flow<List<DbChatMessage>> {
        return dbObservables.recording.map { getChatMessages() }
    }

    override fun observeTicketChatMessages(ticketId: String): Flow<List<DbChatMessage>> {
        return dbObservables.recording.map { findChatMessagesByTicket(ticketId) }
    }

    /**
     * Suppresses the lint Range warning, which exists because getColumnIndex can return -1. This
     * method is public and not a ShakeDao override, and ChatMessagesFlow also calls it. Rows are
     * ordered by timestamp ascending, compared as text.
     */
    @SuppressLint("Range")
    fun getChatMessages(): MutableList<DbChatMessage> {
        checkNotMainThread()

        val chatMessages = mutableListOf<DbChatMessage>()
        try {
            val db = this.readableDatabase

            var cursor: Cursor? = null

            try {
                cursor = db.query(
                    "chat_messages",
                    null,
                    null,
                    null,
                    null,
                    null,
                    "timestamp ASC",
                )
                while (cursor != null && cursor.moveToNext()) {
                    val id = cursor.getString(cursor.getColumnIndex("id"))
                    val body = cursor.getString(cursor.getColumnIndex("body"))
                    val synced = cursor.getInt(cursor.getColumnIndex("synced"))
                    val failed = cursor.getInt(cursor.getColumnIndex("failed"))
                    val read = cursor.getInt(cursor.getColumnIndex("read"))
                    val ticketId = cursor.getString(cursor.getColumnIndex("ticket_id"))
                    val timestamp = cursor.getString(cursor.getColumnIndex("timestamp"))
                    val senderId = cursor.getString(cursor.getColumnIndex("sender_id"))
                    val chatMessage = DbChatMessage().apply {
                        this.id = id
                        this.body = body
                        this.synced = synced
                        this.failed = failed
                        this.read = read
                        this.ticketId = ticketId
                        this.timestamp = timestamp
                        this.senderId = senderId
                    }
                    chatMessages.add(chatMessage)
                }
            } finally {
                cursor?.close()
            }
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to get chat messages.", e)
        }
        return chatMessages
    }

    /**
     * Maps rows the same way as getChatMessages, filtered by ticket_id. An unknown ticket id gives
     * an empty list.
     */
    @SuppressLint("Range")
    override fun findChatMessagesByTicket(ticketId: String): MutableList<DbChatMessage> {
        checkNotMainThread()
        val chatEvents = mutableListOf<DbChatMessage>()
        try {
            val db = readableDatabase
            var cursor: Cursor? = null

            try {
                cursor = db.query(
                    "chat_messages",
                    null,
                    "ticket_id = ?",
                    arrayOf(ticketId),
                    null,
                    null,
                    "timestamp ASC"
                )
                while (cursor != null && cursor.moveToNext()) {
                    val id = cursor.getString(cursor.getColumnIndex("id"))
                    val body = cursor.getString(cursor.getColumnIndex("body"))
                    val synced = cursor.getInt(cursor.getColumnIndex("synced"))
                    val failed = cursor.getInt(cursor.getColumnIndex("failed"))
                    val read = cursor.getInt(cursor.getColumnIndex("read"))
                    val returnedTicketId =
                        cursor.getString(cursor.getColumnIndex("ticket_id"))
                    val timestamp = cursor.getString(cursor.getColumnIndex("timestamp"))
                    val senderId = cursor.getString(cursor.getColumnIndex("sender_id"))

                    val chatMessage = DbChatMessage().apply {
                        this.id = id
                        this.body = body
                        this.synced = synced
                        this.failed = failed
                        this.read = read
                        this.ticketId = returnedTicketId
                        this.timestamp = timestamp
                        this.senderId = senderId
                    }

                    chatEvents.add(chatMessage)
                }
            } finally {
                cursor?.close()
            }
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to get chat messages.", e)
        }
        return chatEvents
    }

    /**
     * use closes the cursor whether or not a row is found. The value of the use block is returned
     * from inside the try, so it is null when the query returns null or matches nothing, and the
     * return null at the end is reached only after an exception.
     */
    @SuppressLint("Range")
    override fun findChatMessage(messageId: String): DbChatMessage? {
        try {
            val db = this.readableDatabase

            return db.query(
                "chat_messages",
                null,
                "id = ?",
                arrayOf(messageId),
                null,
                null,
                null
            )?.use { cursor ->
                if (cursor.moveToNext()) {
                    val id = cursor.getString(cursor.getColumnIndex("id"))
                    val body = cursor.getString(cursor.getColumnIndex("body"))
                    val synced = cursor.getInt(cursor.getColumnIndex("synced"))
                    val failed = cursor.getInt(cursor.getColumnIndex("failed"))
                    val read = cursor.getInt(cursor.getColumnIndex("read"))
                    val ticketId = cursor.getString(cursor.getColumnIndex("ticket_id"))
                    val timestamp = cursor.getString(cursor.getColumnIndex("timestamp"))
                    val senderId = cursor.getString(cursor.getColumnIndex("sender_id"))

                    DbChatMessage().apply {
                        this.id = id
                        this.body = body
                        this.synced = synced
                        this.failed = failed
                        this.read = read
                        this.ticketId = ticketId
                        this.timestamp = timestamp
                        this.senderId = senderId
                    }
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to get chat message.", e)
        }

        return null
    }

    /**
     * Deletes every message for every ticket and toggles recording, so the mapped chat message
     * flows re-query and find nothing.
     */
    override fun clearChatMessages() {
        try {
            val db = this.writableDatabase
            db.delete("chat_messages", null, null)
            toggle(dbObservables.recording)
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to clear chat messages.", e)
        }
    }

    /**
     * Each ticketsChanged value runs listTickets again, so subscribers get the whole list, sorted
     * by last_activity.
     */
    override fun observeTickets(): Flow<List<DbTicket>> {
        return dbObservables.ticketsChanged.map { listTickets() }
    }

    /**
     * No ORDER BY is given, so participants come back in SQLite's read order.
     */
    @SuppressLint("Range")
    override fun getParticipants(): MutableList<DbChatParticipant> {
        checkNotMainThread()

        val participants = mutableListOf<DbChatParticipant>()
        try {
            val db = this.readableDatabase

            var cursor: Cursor? = null

            try {
                cursor = db.query(
                    "chat_participants",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                )
                while (cursor != null && cursor.moveToNext()) {
                    val id = cursor.getString(cursor.getColumnIndex("id"))
                    val name = cursor.getString(cursor.getColumnIndex("name"))
                    val role = cursor.getString(cursor.getColumnIndex("role"))
                    val participant = DbChatParticipant().apply {
                        this.id = id
                        this.name = name
                        this.role = role
                    }
                    participants.add(participant)
                }
            } finally {
                cursor?.close()
            }
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to get chat participants.", e)
        }
        return participants
    }

    /**
     * Participants are replaced by id in one transaction. Participant changes toggle
     * dbObservables.uploading, which feeds observeChatParticipants.
     */
    override fun updateParticipants(chatParticipants: List<DbChatParticipant>) {
        if (chatParticipants.isEmpty()) return
        checkNotMainThread()

        var db: SQLiteDatabase? = null
        try {
            db = this.writableDatabase

            db.beginTransaction()

            for (participant in chatParticipants) {
                val values = ContentValues().apply {
                    put("id", participant.id)
                    put("name", participant.name)
                    put("role", participant.role)
                }

                db.insertWithOnConflict(
                    "chat_participants",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }

            db.setTransactionSuccessful()

            toggle(dbObservables.uploading)
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to insert chat participants.", e)
        } finally {
            endTransactionSafely(db)
        }
    }

    /**
     * Deletes all participants and toggles uploading, the flow that observeChatParticipants maps.
     */
    override fun clearParticipants() {
        try {
            val db = this.writableDatabase
            db.delete("chat_participants", null, null)
            toggle(dbObservables.uploading)
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to clear chat participants.", e)
        }
    }

    /**
     * Each uploading value triggers a full getParticipants read, and the Boolean it carries is
     * ignored.
     */
    override fun observeChatParticipants(): Flow<List<DbChatParticipant>> {
        return dbObservables.uploading.map { getParticipants() }
    }

    /**
     * The delete and the insert share one transaction, so they commit or roll back together:
     * replacing id a with id b leaves only b. If both ids are the same, the row is deleted and
     * written again with the new values.
     */
    override fun replaceChatMessage(messageIdToDelete: String, newMessage: DbChatMessage) {
        checkNotMainThread()

        var db: SQLiteDatabase? = null
        try {
            db = this.writableDatabase
            db.beginTransaction()

            db.delete(
                "chat_messages",
                "id = ?",
                arrayOf(messageIdToDelete)
            )

            val values = ContentValues().apply {
                put("id", newMessage.id)
                put("body", newMessage.body)
                put("synced", newMessage.synced)
                put("failed", newMessage.failed)
                put("read", newMessage.read)
                put("ticket_id", newMessage.ticketId)
                put("timestamp", newMessage.timestamp)
                put("sender_id", newMessage.senderId)
            }

            // SQLiteOpenHelper hands back its cached open database, so this insert runs on the
            // same connection and inside the transaction begun on db.
            this.writableDatabase.insertWithOnConflict(
                "chat_messages",
                null,
                values,
                SQLiteDatabase.CONFLICT_REPLACE
            )

            db.setTransactionSuccessful()

            toggle(dbObservables.recording)
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to insert console log events.", e)
        } finally {
            endTransactionSafely(db)
        }
    }

    // Each flow re-reads its data from the helper whenever the upstream flow emits.

    class ChatMessagesFlow(private val upstream: Flow<Boolean>, private val helper: ShakeDatabaseHelper) :
        Flow<List<*>> {

        /**
         * Emits the full message list once for each upstream value, whatever Boolean it carries.
         * Collection lasts as long as the upstream flow does.
         */
        override suspend fun collect(collector: FlowCollector<List<*>>) {
            upstream.collect {
                collector.emit(helper.getChatMessages())
            }
        }
    }

    /**
     * Like ChatMessagesFlow, but each emission holds only the messages whose ticket_id equals
     * ticketId.
     */
    class TicketMessagesFlow(
        private val upstream: Flow<Boolean>,
        private val helper: ShakeDatabaseHelper,
        private val ticketId: String
    ) : Flow<List<*>> {

        override suspend fun collect(collector: FlowCollector<List<*>>) {
            upstream.collect {
                collector.emit(helper.findChatMessagesByTicket(ticketId))
            }
        }
    }

    /**
     * Emits the participant list from getParticipants for each upstream value.
     */
    class ChatStatesFlow(private val upstream: Flow<Boolean>, private val helper: ShakeDatabaseHelper) :
        Flow<List<*>> {

        override suspend fun collect(collector: FlowCollector<List<*>>) {
            upstream.collect {
                collector.emit(helper.getParticipants())
            }
        }
    }

    /**
     * Emits listTickets on each upstream value, so the order is by last_activity, newest first.
     */
    class ChatHistoryFlow(private val upstream: Flow<Boolean>, private val helper: ShakeDatabaseHelper) :
        Flow<List<*>> {

        override suspend fun collect(collector: FlowCollector<List<*>>) {
            upstream.collect {
                collector.emit(helper.listTickets())
            }
        }
    }

    /**
     * Emits null while the ticket is absent and the stored ticket once it exists.
     */
    class TicketFlow(
        private val upstream: Flow<Boolean>,
        private val helper: ShakeDatabaseHelper,
        private val ticketId: String
    ) : Flow<DbTicket?> {

        override suspend fun collect(collector: FlowCollector<DbTicket?>) {
            upstream.collect {
                collector.emit(helper.findTicket(ticketId))
            }
        }
    }

    /**
     * Emits whatever findCurrentUser returns on each upstream value: the first users row, or null.
     */
    class UserFlow(private val upstream: Flow<Boolean>, private val helper: ShakeDatabaseHelper) :
        Flow<DbUser?> {

        override suspend fun collect(collector: FlowCollector<DbUser?>) {
            upstream.collect {
                collector.emit(helper.findCurrentUser())
            }
        }
    }

    /**
     * DATABASE_NAME is the file name SQLiteOpenHelper opens. DATABASE_VERSION must equal the last
     * migrateTo step, 13, because raising it is what makes onUpgrade run with the stored version
     * as oldVersion.
     */
    companion object {
        private const val DATABASE_NAME = "shake"
        private const val DATABASE_VERSION = 13
    }
}
