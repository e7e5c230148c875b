/*
 * Runs a name server and a broker inside the current JVM for the example and its test. The name
 * server starts first, and the broker then registers with it at the given address.
 */
package com.tortavik.framework.example;

import com.alibaba.rocketmq.broker.BrokerController;
import com.alibaba.rocketmq.common.BrokerConfig;
import com.alibaba.rocketmq.common.MQVersion;
import com.alibaba.rocketmq.common.namesrv.NamesrvConfig;
import com.alibaba.rocketmq.namesrv.NamesrvController;
import com.alibaba.rocketmq.remoting.netty.NettyClientConfig;
import com.alibaba.rocketmq.remoting.netty.NettyServerConfig;
import com.alibaba.rocketmq.remoting.protocol.RemotingCommand;
import com.alibaba.rocketmq.store.config.MessageStoreConfig;

import java.nio.file.Files;

/**
 * Starts RocketMQ's own name server and broker (3.2.6) in this JVM on 127.0.0.1, the store in a temporary
 * folder. They are left running: the broker's shutdown fails on Java 17.
 */
public class RocketMQServers {

	public static void start(String namesrvAddr) throws Exception {
		// Set before any controller is built so the remoting layer reads the current protocol
		// version.
		System.setProperty(RemotingCommand.RemotingVersionKey, Integer.toString(MQVersion.CurrentVersion));
		NettyServerConfig server = new NettyServerConfig();
		// The name server always listens on 9876, so the namesrvAddr passed in must point at that
		// port for the broker to register.
		server.setListenPort(9876);
		NamesrvController namesrv = new NamesrvController(new NamesrvConfig(), server);
		namesrv.initialize();
		namesrv.start();

		BrokerConfig config = new BrokerConfig();
		config.setNamesrvAddr(namesrvAddr);
		config.setBrokerIP1("127.0.0.1");
		server = new NettyServerConfig();
		// The broker listens on 10911 and advertises 127.0.0.1.
		server.setListenPort(10911);
		MessageStoreConfig store = new MessageStoreConfig();
		store.setStorePathRootDir(Files.createTempDirectory("rocketmq").toString());
		// Keeps the commit log inside the temporary root so every run starts with an empty store.
		store.setStorePathCommitLog(store.getStorePathRootDir() + "/commitlog");
		BrokerController broker = new BrokerController(config, server, new NettyClientConfig(), store);
		broker.initialize();
		broker.start();
	}
}
