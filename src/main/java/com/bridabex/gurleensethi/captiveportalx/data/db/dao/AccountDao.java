package com.bridabex.gurleensethi.captiveportalx.data.db.dao;

import a.b.d_2;
import a.b.o;

import com.bridabex.gurleensethi.captiveportalx.model.Account;

import java.util.List;

public interface AccountDao {

    /**
     * Inserting an account whose username already exists aborts, because username is the primary
     * key.
     */
    void insert(Account... accounts);

    int delete(Account... accounts);

    int update(Account account);

    o<List<Account>> getAll();

    d_2<Integer> count();

    o<Account> getByUsername(String username);

    int deleteAll();
}
