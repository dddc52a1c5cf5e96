/*
 * Extension helpers that run RxJava sources on the io scheduler and deliver results on the Android
 * main thread. Each doOnIoObserveOnMain variant chains subscribeOn(io) into the matching
 * observeOnMain, so upstream work stays off the UI thread.
 */
package uk.valtavo.vpnuk.utils

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun Completable.doOnIoObserveOnMain(): Completable = subscribeOn(Schedulers.io()).observeOnMain()

fun <T> Single<T>.doOnIoObserveOnMain(): Single<T> = subscribeOn(Schedulers.io()).observeOnMain()

fun <T: Any> Observable<T>.doOnIoObserveOnMain(): Observable<T> = subscribeOn(Schedulers.io()).observeOnMain()

fun Completable.observeOnMain(): Completable = observeOn(AndroidSchedulers.mainThread())

fun <T> Single<T>.observeOnMain(): Single<T> = observeOn(AndroidSchedulers.mainThread())

fun <T> Observable<T>.observeOnMain(): Observable<T> = observeOn(AndroidSchedulers.mainThread())
