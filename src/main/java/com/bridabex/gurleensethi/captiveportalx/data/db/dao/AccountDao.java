/*
 * Account operations: batch insert and delete, single update, one-shot reads returned as Single, a
 * live row count as Flowable, and delete-all.
 */
package com.bridabex.gurleensethi.captiveportalx.data.db.dao;

import io.reactivex.Flowable;
import io.reactivex.Single;

import com.bridabex.gurleensethi.captiveportalx.model.Account;

import java.util.List;

public interface AccountDao {

    void insert(Account... accounts);

    int delete(Account... accounts);

    int update(Account account);

    Single<List<Account>> getAll();

    Flowable<Integer> count();

    Single<Account> getByUsername(String username);

    int deleteAll();
}
