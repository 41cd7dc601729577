/*
 * Uploads locally queued data to the server over SOAP when the network is up. onHandleIntent first
 * pushes every NEW transaction, oldest first. Then, depending on the "transactionType" extra, it
 * wraps unassigned problems, GPS entries and status entries into new transactions and pushes
 * those. pushTransaction builds the request from the rows that reference the transaction through
 * transaction_id. When the reply is shaped like a SHA-1 hash, it stores the reply as ext_id and
 * marks the transaction FINISHED. Any exception ends the run and leaves the affected transaction
 * NEW for the next intent.
 */
package com.draberia.rolsped.service;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.draberia.rolsped.helper.DatabaseHelper;
import com.draberia.rolsped.helper.OrmLiteIntentService;
import com.draberia.rolsped.helper.SoapClient;
import com.draberia.rolsped.model.GpsEntry;
import com.draberia.rolsped.model.Job;
import com.draberia.rolsped.model.Problem;
import com.draberia.rolsped.model.ProblemType;
import com.draberia.rolsped.model.Status;
import com.draberia.rolsped.model.Stop;
import com.draberia.rolsped.model.Transaction;
import com.draberia.rolsped.model2.GpsQueue;
import com.draberia.rolsped.model2.GpsUpdate;
import com.draberia.rolsped.model2.StatusQueue;
import com.draberia.rolsped.model2.StatusUpdate;

import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class PushService extends OrmLiteIntentService<DatabaseHelper> {
    static final String TAG = PushService.class.getSimpleName();

    public PushService() {
        // The name is passed to IntentService, which uses it for its worker thread.
        super("PushService");
    }

    // uploads the image as base64 JPEG and returns the id assigned by the server
    private String submitImage(final String uri) throws Exception {
        // Only failures while loading or encoding return null, and callers skip those images. A
        // failed SOAP call throws instead.
        ContentResolver contentResolver = this.getContentResolver();
        String encoded;
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(contentResolver, Uri.parse(uri));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Compresses to JPEG at quality 80 of 100 before encoding.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
            // Flag 0 is Base64.DEFAULT, which breaks the output into lines.
            encoded = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
            byteArrayOutputStream.close();
        } catch (Exception ex) {
            Log.w(TAG, "submitImage - loading and encoding image '"+uri+"' failed", ex);
            return null;
        }
        SoapClient.getInstance();
        SoapObject request = new SoapObject("monitoring.example", "submitImage");
        request.addProperty("data", encoded);
        return (String) SoapClient.call(request);
    }

    /**
     * Dispatches on the transaction type. The state changes only at the end, so if a request
     * throws, the transaction stays NEW and is tried again later.
     */
    private void pushTransaction(final Transaction transaction) throws Exception {
        String externalId;
        Dao<Transaction, Long> transactionDao = getHelper().getTransactionDao();

        switch (transaction.type) {
            case Transaction.TYPE_STATUS:
                externalId = pushStatusTransaction(transaction);
                break;

            case Transaction.TYPE_PROBLEM:
                Dao<Problem, Long> problemDao = getHelper().getProblemDao();
                Dao<ProblemType, Integer> problemTypeDao = getHelper().getProblemTypeDao();

                // At least one problem must reference the transaction; with none, get(0) throws
                // and the run ends.
                Problem problem = problemDao.queryForEq("transaction_id", transaction).get(0);
                // Refreshes the referenced problem type so that its ext_id is filled before it is
                // sent.
                problemTypeDao.refresh(problem.type);

                // Stay null and are sent as null when the problem is tied to no job or no stop.
                Integer extJobId = null;
                Integer extStopId = null;

                if (problem.job != null) {
                    Dao<Job, Integer> jobDao = getHelper().getJobDao();
                    jobDao.refresh(problem.job);
                    extJobId = problem.job.ext_id;
                }

                if (problem.stop != null) {
                    Dao<Stop, Long> stopDao = getHelper().getStopDao();
                    stopDao.refresh(problem.stop);
                    extStopId = problem.stop.ext_id;
                }


                SoapClient.getInstance();
                SoapObject problemRequest = new SoapObject("monitoring.example", "meldeProblem");
                problemRequest.addProperty("problemId", problem.type.ext_id);
                problemRequest.addProperty("zusatztext", problem.text);
                problemRequest.addProperty("auftragId", extJobId);
                problemRequest.addProperty("stopId", extStopId);
                externalId = (String) SoapClient.call(problemRequest);
                break;

            case Transaction.TYPE_GPS:
                // Collects only the GPS entries bound to this transaction, as
                // CreateGpsTransactionCallable set them.
                List<GpsEntry> entries = getHelper().getGpsEntryDao().queryForEq("transaction_id", transaction);
                GpsQueue queue = new GpsQueue();

                for (GpsEntry entry : entries) {
                    GpsUpdate update = new GpsUpdate();
                    update.latitude = entry.latitude.floatValue();
                    update.longitude = entry.longitude.floatValue();
                    // Converts milliseconds to whole seconds; for example 90,500 ms becomes 90.
                    update.timestamp = entry.time.getTime() / 1000;
                    // When the entry has no job ids, orderIds keeps the default value of a new
                    // GpsUpdate.
                    if (entry.ext_job_ids != null) {
                        update.orderIds = entry.ext_job_ids;
                    }
                    queue.addProperty("gps", update);
                }

                SoapClient.getInstance();
                SoapObject gpsRequest = new SoapObject("monitoring.example", "submitGpsCoords");
                gpsRequest.addProperty("gpsqueue", queue);
                externalId = (String) SoapClient.call(gpsRequest);
                break;

            default:
                // Moving an unknown type out of NEW is required. Otherwise the loop in
                // onHandleIntent would fetch the same row forever.
                transaction.state = Transaction.STATE_INVALID;
                transactionDao.update(transaction);
                return;
        }

        // Any reply that does not look like a SHA-1 hash, null included, is treated as failure and
        // leaves the transaction NEW.
        if ( ! SoapClient.getInstance().isSha1Hash(externalId) ) {
            throw new Exception("invalid externalId '"+externalId+"'");
        }

        transaction.ext_id = externalId;
        transaction.state = Transaction.STATE_FINISHED;
        transactionDao.update(transaction);
    }

    /**
     * Builds one StatusUpdate per Status row bound to the transaction, uploads any images along
     * the way, and sends all updates as one queue. It returns the server's reply unchecked, for
     * pushTransaction to validate.
     */
    private String pushStatusTransaction(final Transaction transaction) throws Exception {
        Dao<Status, Long> statusDao = getHelper().getStatusDao();
        Dao<Job, Integer> jobDao = getHelper().getJobDao();
        Dao<Stop, Long> stopDao = getHelper().getStopDao();

        List<Status> statusEntries = statusDao.queryForEq("transaction_id", transaction);
        StatusQueue queue = new StatusQueue();

        for (Status entry : statusEntries) {
            StatusUpdate update = new StatusUpdate();

            if (entry.job != null) {
                jobDao.refresh(entry.job);
                update.orderId = entry.job.ext_id;
            }

            if (entry.stop != null) {
                stopDao.refresh(entry.stop);
                update.stopId = entry.stop.ext_id;
            }

            update.statusId = entry.ext_statusId;
            // Converts the creation time from milliseconds to seconds, like the GPS timestamps.
            update.timestamp = entry.created.getTime() / 1000;

            // ext_data becomes a JSON object. "images" is a list of URIs, each replaced by the id
            // submitImage returns. "documents" becomes objects holding type and image id. Every
            // other key is copied unchanged.
            if (entry.ext_data != null) {
                JSONObject jsonData = new JSONObject();

                for (Map.Entry<String, Object> dataItem : entry.ext_data.entrySet()) {
                    if (dataItem.getKey().equals("images")) {
                        // The value must be an ArrayList of String; any other type throws
                        // ClassCastException and ends the run.
                        ArrayList<String> imagePaths = (ArrayList<String>) dataItem.getValue();
                        JSONArray jsonArray = new JSONArray();

                        for (String imagePath : imagePaths) {
                            String imageData = submitImage(imagePath);
                            if (imageData != null) {
                                jsonArray.put(imageData);
                            } else {
                                Log.w(TAG, "pushStatusTransaction - ignoring image '"+imagePath+"', loading failed");
                            }
                        }

                        // The key is left out when every image failed to load, rather than being
                        // sent as an empty array.
                        if (jsonArray.length() > 0) {
                            jsonData.put("images", jsonArray);
                        }
                    } else if (dataItem.getKey().equals("documents")) {
                        ArrayList<Status.Data.Document> documents =
                                (ArrayList<Status.Data.Document>) dataItem.getValue();
                        JSONArray jsonArray = new JSONArray();

                        for (Status.Data.Document document : documents) {
                            String imageData = submitImage(document.uri);
                            if (imageData != null) {
                                JSONObject jd = new JSONObject();
                                jd.put("type", document.type);
                                jd.put("image", imageData);
                                jsonArray.put(jd);
                            } else {
                                Log.w(TAG, "pushStatusTransaction - ignoring document image '"
                                        +document.uri+"', loading failed");
                            }
                        }

                        if (jsonArray.length() > 0) {
                            jsonData.put("documents", jsonArray);
                        }
                    } else {
                        jsonData.put(dataItem.getKey(), dataItem.getValue());
                    }
                }

                // data stays unset when the map produced no keys, for example when it held only
                // images that all failed.
                if (jsonData.length() > 0) {
                    update.data = jsonData.toString();
                }
            }

            queue.addProperty("status", update);
        }

        SoapClient.getInstance();
        SoapObject request = new SoapObject("monitoring.example", "submitStatusQueue");
        request.addProperty("statusQueue", queue);
        return (String) SoapClient.call(request);
    }

    /**
     * Gives each problem that has no transaction its own transaction through
     * ProblemTransactionCallable, then pushes it right away. A TransactionException skips that
     * problem; any other exception stops the loop and reaches onHandleIntent.
     */
    private void createProblemTransactions() throws Exception {
        Dao<Problem, Long> problemDao = getHelper().getProblemDao();
        Dao<Transaction, Long> transactionDao = getHelper().getTransactionDao();

        QueryBuilder<Problem, Long> queryBuilder = problemDao.queryBuilder();
        queryBuilder.where().isNull("transaction_id");


        List<Problem> problems = problemDao.query(queryBuilder.prepare());
        if (problems.size() > 0) {
            for (Problem problem : problems) {
                try {
                    Transaction transaction = (Transaction) TransactionManager.callInTransaction(getHelper().getConnectionSource(),
                     new ProblemTransactionCallable(this, transactionDao, problemDao, problem.id));
                    pushTransaction(transaction);
                } catch (TransactionException tex) {
                    continue;
                }
            }
        }
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo inetInfo = manager.getActiveNetworkInfo();
        // Offline runs return before touching the database, so all queued data waits for a later
        // intent.
        boolean isOnline = inetInfo != null && inetInfo.isConnectedOrConnecting();

        if (!isOnline) {
            return;
        }

        try {
            Dao<Transaction, Long> transactionDao = getHelper().getTransactionDao();
            // Ordering by id sends the oldest pending transactions first.
            PreparedQuery<Transaction> transactionQuery = transactionDao.queryBuilder()
                    .orderBy(Transaction.ID_FIELD_NAME, true)
                    .where().eq(Transaction.STATE_FIELD_NAME, Transaction.STATE_NEW)
                    .prepare();

            Transaction transaction;
            // Queries the first NEW row again each time. This ends only because pushTransaction
            // moves a row out of NEW or throws, and throwing leaves the loop.
            while ((transaction = transactionDao.queryForFirst(transactionQuery)) != null) {
                pushTransaction(transaction);
            }

            // With no extra the default of -1 processes all three kinds. A value of 1 (TYPE_GPS),
            // for example, handles only GPS entries.
            int intentType = intent.getIntExtra("transactionType", -1);
            boolean processAll = intentType == -1;

            if (processAll || intentType == Transaction.TYPE_PROBLEM) {
                createProblemTransactions();
            }

            if (processAll || intentType == Transaction.TYPE_GPS) {
                Dao<GpsEntry, Long> gpsDao = getHelper().getGpsEntryDao();
                QueryBuilder<GpsEntry, Long> queryBuilder = gpsDao.queryBuilder();
                queryBuilder.setCountOf(true).where().isNull("transaction_id");
                // Counting first avoids running the callable when nothing is free, which would
                // otherwise throw "no free gpsentries found".
                long gpsEntryCount = gpsDao.countOf(queryBuilder.prepare());

                if (gpsEntryCount > 0) {
                    Dao<Transaction, Long> callableTransactionDao = getHelper().getTransactionDao();
                    // Runs inside a database transaction, so the new transaction row and its bound
                    // entries are committed together or not at all.
                    Transaction gpsTransaction = (Transaction) TransactionManager.callInTransaction(getHelper().getConnectionSource(),
                      new CreateGpsTransactionCallable(this, callableTransactionDao, gpsDao));
                    pushTransaction(gpsTransaction);
                }
            }

            if (processAll || intentType == Transaction.TYPE_STATUS) {
                Dao<Status, Long> statusDao = getHelper().getStatusDao();
                QueryBuilder<Status, Long> queryBuilder = statusDao.queryBuilder();
                queryBuilder.setCountOf(true).where().isNull("transaction_id");
                // The same count-first check as for GPS keeps an empty status transaction from
                // being created.
                long entryCount = statusDao.countOf(queryBuilder.prepare());

                if (entryCount > 0) {
                    Dao<Transaction, Long> callableTransactionDao = getHelper().getTransactionDao();
                    Transaction statusTransaction = (Transaction) TransactionManager.callInTransaction(getHelper().getConnectionSource(),
                            new StatusTransactionCallable(this, callableTransactionDao, statusDao));
                    pushTransaction(statusTransaction);
                }
            }
        } catch (SQLException ex) {
            // Both handlers only log. Transactions that were not finished stay NEW and are retried
            // on the next intent.
            Log.w(TAG, "onHandleIntent SQLException", ex);
        } catch (Exception ex) {
            Log.w(TAG, "onHandleIntent Exception soap?", ex);
        }
    }
}
